/*
 * Serializable task snapshot where turns and suggestedFollowUps are non-null lists, result stays
 * an untyped JsonElement so any JSON shape decodes, and timestamps, clarification and errorMessage
 * may be null.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class TaskDetailsDto(
    val taskId: String,
    val status: String,
    val createdAt: String?,
    val updatedAt: String?,
    val turns: List<TurnDto>,
    val currentClarification: ClarificationDto?,
    val result: JsonElement?,
    val errorMessage: String?,
    val suggestedFollowUps: List<FollowUpDto>
)
