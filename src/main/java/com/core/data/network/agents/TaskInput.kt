/*
 * Serializable input tagged by type; media_hash serializes under that exact key, and it and text
 * default to null.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class TaskInput(
    val type: String,
    val media_hash: String? = null,
    val text: String? = null
)
