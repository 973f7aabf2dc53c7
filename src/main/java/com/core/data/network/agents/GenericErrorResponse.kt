package com.core.data.network.agents

/**
 * Generic error response
 */
@kotlinx.serialization.Serializable
data class GenericErrorResponse(
    val error: Boolean,
    val message: String?
)
