/*
 * Deserializable payload holding a single task identifier string.
 */
package com.core.data.repository.dream_interpretation.network

import kotlinx.serialization.Serializable

@Serializable
internal data class UploadResponse(
    val taskId: String
)
