/*
 * Serializable vehicle and user context that can be passed wherever a TaskContextDto is expected;
 * language, expertise, make, model and year are required.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

/**
 * Properties with null defaults are optional when decoding, so their keys may be missing.
 */
@Serializable
data class VehicleContextDto(
    val languageId: Int,
    val expertiseLevel: String,
    val currentDate: String? = null,
    val timezone: String? = null,
    val make: String,
    val model: String,
    val year: Int,
    val vin: String? = null,
    val mileage: Int? = null,
    val mileageUnit: String? = null,
    val country: String? = null,
    val engine: EngineInfoDto? = null
): TaskContextDto
