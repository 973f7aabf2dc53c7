package com.core.data.network.agents

import kotlinx.serialization.Serializable
import unnamed.bc3

/**
 * Turns and suggestedFollowUps have no defaults, so the payload must include them, even empty.
 */
@Serializable
data class TaskDetailsDto(
    val taskId: String,
    val status: String,
    val createdAt: String?,
    val updatedAt: String?,
    val turns: List<TurnDto>,
    val currentClarification: ClarificationDto?,
    val result: bc3?,
    val errorMessage: String?,
    val suggestedFollowUps: List<FollowUpDto>
)
