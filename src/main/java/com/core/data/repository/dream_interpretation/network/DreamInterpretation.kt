/*
 * Serializable interpretation result: a summary, a list of dream symbols and three separate daily
 * reminder texts.
 */
package com.core.data.repository.dream_interpretation.network

import kotlinx.serialization.Serializable

@Serializable
data class DreamInterpretation(
    val summary: String,
    val dreamSymbols: List<String>,
    val reminderDay1: String,
    val reminderDay2: String,
    val reminderDay3: String
)
