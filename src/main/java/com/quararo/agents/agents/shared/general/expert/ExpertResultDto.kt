/*
 * Serializable answer with its sources; answer is required, sources default to empty.
 */
package com.quararo.agents.agents.shared.general.expert

import kotlinx.serialization.Serializable

@Serializable
data class ExpertResultDto(
    val answer: String,
    val sources: List<ExpertSourceDto> = emptyList()
)
