/*
 * Serializable source reference; type and title are required, entityId and url are optional.
 */
package com.quararo.agents.agents.shared.general.expert

import kotlinx.serialization.Serializable

@Serializable
data class ExpertSourceDto(
    val type: String,
    val title: String,
    val entityId: Long? = null,
    val url: String? = null
)
