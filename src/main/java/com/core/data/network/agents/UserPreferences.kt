/*
 * Serializable user settings whose snake_case property names are used directly as JSON keys.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class UserPreferences(
    val language_id: Int,      // lowercase snake_case
    val expertise_level: String
)
