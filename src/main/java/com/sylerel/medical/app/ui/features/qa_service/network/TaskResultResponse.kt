/*
 * Reply of getResult: a state string, an AnswerWithCitation result and optional info, with JSON
 * keys matching the property names.
 */
package com.sylerel.medical.app.ui.features.qa_service.network

import androidx.annotation.Keep
import com.core.data.repository.qa.network.AnswerWithCitation

@Keep
data class TaskResultResponse(
    val state: String,
    val result: AnswerWithCitation,
    val info: String?
)
