/*
 * Serializable session record; userId defaults to null, so decoding accepts input without it.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class SessionDto(
    val sessionId: String,
    val createdAt: String,
    val status: String,
    val userId: String? = null // Optional
)
