/*
 * Serializable task status whose result and info become null when the payload omits them.
 */
package com.core.data.repository.dream_interpretation.network

import kotlinx.serialization.Serializable

@Serializable
data class TaskResultResponse(
    val state: String,
    val result: DreamInterpretation? = null,
    val info: String? = null,
)
