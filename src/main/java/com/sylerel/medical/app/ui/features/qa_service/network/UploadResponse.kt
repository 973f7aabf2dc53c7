/*
 * Gson model for an upload reply, holding its task_id field.
 */
package com.sylerel.medical.app.ui.features.qa_service.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UploadResponse(
    @SerializedName("task_id") val taskId: String
)
