package com.core.data.network.agents

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Question definition
 */
@Serializable
data class QuestionDto(
    val id: String,
    val text: String,
    val description: String? = null,
    val uiType: String,
    val options: JsonElement? = null,
    val allowCustomInput: Boolean = false,
    val customInputPlaceholder: String? = null,
    val required: Boolean = true
)
