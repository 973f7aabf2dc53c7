/*
 * Serializable session status snapshot; currentTask is nullable, otherwise holding a
 * CurrentTaskSummaryDto.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class SessionStatusDto(
    val sessionId: String,
    val status: String,
    val updatedAt: String,
    val currentTask: CurrentTaskSummaryDto?
)
