/*
 * Serializable response that carries a single message string.
 */
package com.core.data.repository.dream_interpretation.network

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackResponse(val message: String)
