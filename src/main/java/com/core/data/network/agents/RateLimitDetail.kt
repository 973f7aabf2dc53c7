/*
 * Serializable rate-limit detail whose message, reset time and remaining count may each be null.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class RateLimitDetail(
    val message: String?,
    val quotaResetAt: String?,
    val remainingRequests: Int?
)
