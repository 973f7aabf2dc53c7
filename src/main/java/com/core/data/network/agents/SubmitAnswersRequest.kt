package com.core.data.network.agents

import kotlinx.serialization.Serializable

// --- Submit Answers DTOs ---

@Serializable
data class SubmitAnswersRequest(
    val answers: List<AnswerDto>
)
