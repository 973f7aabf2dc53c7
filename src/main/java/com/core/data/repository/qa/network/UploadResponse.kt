/*
 * Reply from qa and qaExamples holding the task id for getResult.
 */
package com.core.data.repository.qa.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UploadResponse(
    @SerializedName("task_id")
    val taskId: String
)
