/*
 * Serializable session metadata whose snake_case property names serve directly as serialized keys.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class SessionMetadata(
    val client_info: ClientInfo,
    val user_preferences: UserPreferences,
    val app_id: String
)
