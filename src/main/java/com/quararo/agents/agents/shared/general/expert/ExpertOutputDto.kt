/*
 * Serializable expert reply holder; each field has a default, so missing keys still decode.
 */
package com.quararo.agents.agents.shared.general.expert

import kotlinx.serialization.Serializable

@Serializable
data class ExpertOutputDto(
    val result: ExpertResultDto? = null,
    val error: Boolean = false,
    val message: String? = null,
    val improvementSuggestion: String? = null
)
