package com.core.data.network.agents

/**
 * Media upload response
 */
@kotlinx.serialization.Serializable
data class MediaUploadDto(
    val mediaHash: String,
    val mediaType: String,
    val sizeBytes: Long,
    val uploadedAt: String,
    val clientFilename: String,
    val alreadyExists: Boolean
)
