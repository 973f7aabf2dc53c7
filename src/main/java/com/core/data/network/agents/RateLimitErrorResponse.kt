/*
 * Serializable wrapper whose nullable detail field carries the RateLimitDetail payload.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class RateLimitErrorResponse(
    val detail: RateLimitDetail?
)
