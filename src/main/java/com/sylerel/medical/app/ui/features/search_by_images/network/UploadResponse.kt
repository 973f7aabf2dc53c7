/*
 * Upload reply; Gson maps the JSON task_id field to taskId for later result requests.
 */
package com.sylerel.medical.app.ui.features.search_by_images.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UploadResponse(
    @SerializedName("task_id")
    val taskId: String
)
