package com.core.data.network.agents

import kotlinx.serialization.Serializable
import unnamed.bc3

/**
 * Question definition
 */
@Serializable
data class QuestionDto(
    val id: String,
    val text: String,
    val description: String? = null,
    val uiType: String,
    val options: bc3? = null,
    val allowCustomInput: Boolean = false,
    val customInputPlaceholder: String? = null,
    val required: Boolean = true
)
