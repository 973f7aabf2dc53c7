/*
 * Serializable pair of sale start and end dates, both kept as plain strings.
 */
package com.core.remoteconfig.models

import kotlinx.serialization.Serializable

@Serializable
data class SaleDates(
    val startDate: String,
    val endDate: String
)
