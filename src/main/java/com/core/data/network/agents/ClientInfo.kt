/*
 * Serializable client details; platform defaults to "android" when the caller omits it.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class ClientInfo(
    val platform: String = "android",
    val app_version: String,
    val device_id: String
)
