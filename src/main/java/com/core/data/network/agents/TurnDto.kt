/*
 * Serializable record of one numbered conversation turn, where either side may be null.
 */
package com.core.data.network.agents

import kotlinx.serialization.Serializable

@Serializable
data class TurnDto(
    val turnNumber: Int,
    val aiMessage: AiMessageDto?,
    val userResponse: UserResponseDto?
)
