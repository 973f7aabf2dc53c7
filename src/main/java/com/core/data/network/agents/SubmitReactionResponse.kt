/*
 * Serializable response with a required success flag and a message that may be null.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class SubmitReactionResponse(
    val success: Boolean,
    val message: String?
)
