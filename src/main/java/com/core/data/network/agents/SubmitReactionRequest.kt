/*
 * Serializable reaction request; matchId is nullable and comment defaults to null when omitted.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class SubmitReactionRequest(
    val matchId: String?,
    val reaction: String,
    val comment: String? = null // Optional
)
