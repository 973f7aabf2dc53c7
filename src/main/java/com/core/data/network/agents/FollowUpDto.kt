/*
 * Serializable follow-up suggestion; decoding requires only id and agentType.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

/**
 * Absent fields fall back to nulls, input type TEXT, no new image and priority zero.
 */
@Serializable
data class FollowUpDto(
    val id: String,
    val agentType: String,
    val title: String? = null,
    val description: String? = null,
    val icon: String? = null,
    val inputType: String = "TEXT",
    val inputText: String? = null,
    val requiresNewImage: Boolean = false,
    val text: String? = null,
    val prefillText: String? = null,
    val iconName: String? = null,
    val priority: Int = 0,
)
