package com.core.data.repository.photo_recognition.network

import androidx.annotation.Keep
import q8.b_2

/**
 * Returned by uploadImage, and getResult takes taskId in its path.
 */
@Keep
data class UploadResponse(
    @b_2("task_id") val taskId: String
)
