/*
 * Serializable task status with a plain-string status and a message that may be null.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class TaskStatusDto(
    val taskId: String,
    val status: String,
    val message: String?
)
