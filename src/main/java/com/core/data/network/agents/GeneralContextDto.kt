package com.core.data.network.agents

import kotlinx.serialization.Serializable

/**
 * General Context for basic language/expertise settings
 */
@Serializable
data class GeneralContextDto(
    val languageId: Int,
    val expertiseLevel: String,
    val subdiv: String? = null,
    val currentDate: String? = null,
    val timezone: String? = null
) : TaskContextDto
