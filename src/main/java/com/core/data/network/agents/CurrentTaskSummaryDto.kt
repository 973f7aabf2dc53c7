/*
 * Serializable task summary: id, agent type and status are required; step fields default to null,
 * flags to false.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class CurrentTaskSummaryDto(
    val taskId: String,
    val agentType: String,
    val status: String,
    val currentStep: String? = null,
    val currentStepName: String? = null,
    val hasClarification: Boolean = false,
    val hasResult: Boolean = false,
    val hasSuggestedTasks: Boolean = false,
)
