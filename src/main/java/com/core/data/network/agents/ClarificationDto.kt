/*
 * Serializable batch of questions, with a suspend id that defaults to null.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class ClarificationDto(
    val questions: List<QuestionDto>,
    val suspendId: String? = null
) {
    companion object
}
