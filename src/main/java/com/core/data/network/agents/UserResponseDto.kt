/*
 * Serializable user reply that wraps a nullable list of answers.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class UserResponseDto(
    val answers: List<AnswerDto>?
)
