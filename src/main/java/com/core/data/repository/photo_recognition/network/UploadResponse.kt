/*
 * uploadImage reply carrying the task id that getResult takes.
 */
package com.core.data.repository.photo_recognition.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

@Keep
data class UploadResponse(
    @b_2("task_id") val taskId: String
)
