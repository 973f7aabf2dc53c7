package com.core.data.network.agents

import kotlinx.serialization.Serializable

/**
 * Polling configuration
 */
@Serializable
data class PollingConfigDto(
    val recommendedPollIntervalMs: Long,
    val estimatedCompletionTimeMs: Long
)
