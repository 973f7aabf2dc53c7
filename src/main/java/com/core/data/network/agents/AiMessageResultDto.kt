package com.core.data.network.agents

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The result an agent attaches to one of its messages: the agent-specific payload (a recognition
 * or an expert answer) and whether the agent failed to produce it.
 */
@Serializable
data class AiMessageResultDto(
    val result: JsonElement? = null,
    val error: Boolean = false,
    val message: String? = null,
    val improvementSuggestion: String? = null
)
