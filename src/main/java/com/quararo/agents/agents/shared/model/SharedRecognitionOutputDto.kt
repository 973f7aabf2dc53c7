/*
 * Serializable recognition reply holder with the same fields as ExpertOutputDto; all have
 * defaults, so missing keys still decode.
 */
package com.quararo.agents.agents.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class SharedRecognitionOutputDto(
    val result: SharedRecognitionResultDto? = null,
    val error: Boolean = false,
    val message: String? = null,
    val improvementSuggestion: String? = null
)
