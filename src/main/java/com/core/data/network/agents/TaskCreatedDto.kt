/*
 * Serializable record of a created task: status and createdAt stay raw strings, and pollingConfig
 * may be null.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class TaskCreatedDto(
    val taskId: String,
    val sessionId: String,
    val status: String,
    val temporalWorkflowId: String,
    val createdAt: String,
    val pollingConfig: PollingConfigDto?
)
