/*
 * Serializable answer that ties answer text to a question by its id.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class AnswerDto(
    val questionId: String,
    val answer: String
)
