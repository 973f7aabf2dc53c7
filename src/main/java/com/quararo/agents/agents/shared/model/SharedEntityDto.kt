package com.quararo.agents.agents.shared.model

import kotlinx.serialization.Serializable

// Types partagés pour l'agent de reconnaissance
@Serializable
data class SharedEntityDto(
    val name: String,
    val nameEn: String? = null,
    val scientificName: String? = null,
    val entityId: Int = -1,
    val confidence: Float,
    val description: String? = null
)
