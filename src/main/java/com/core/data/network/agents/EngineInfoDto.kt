/*
 * Serializable engine details; no field has a default, so decoding requires every one.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class EngineInfoDto(
    val code: String,
    val displacementCc: Int,
    val fuelType: String,
    val turbo: Boolean,
)
