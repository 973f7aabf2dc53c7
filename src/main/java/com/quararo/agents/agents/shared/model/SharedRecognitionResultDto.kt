package com.quararo.agents.agents.shared.model

import kotlinx.serialization.Serializable

/**
 * A missing possibleEntities field decodes as an empty list.
 */
@Serializable
data class SharedRecognitionResultDto(
    val possibleEntities: List<SharedEntityDto> = emptyList()
)
