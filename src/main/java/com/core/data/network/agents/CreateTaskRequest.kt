/*
 * Serializable task request with agent type, input and context; parent task id is optional.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class CreateTaskRequest(
    val agent_type: String,
    val input: TaskInput,
    val context: TaskContextDto,
    val parent_task_id: String? = null
) {
    companion object {
    }
}
