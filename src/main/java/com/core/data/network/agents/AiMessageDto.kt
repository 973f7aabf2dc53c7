/*
 * Serializable agent message: a type string with optional questions, raw payload text or a
 * structured result.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable


@Serializable
data class AiMessageDto(
    val type: String,
    val questions: List<QuestionDto>?,
    val resultPayload: String? = null,
    val result: AiMessageResultDto? = null
) {
    companion object
}
