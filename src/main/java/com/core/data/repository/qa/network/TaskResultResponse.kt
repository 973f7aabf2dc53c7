/*
 * Result fetched by getResult: task state text, answer, optional info.
 */
package com.core.data.repository.qa.network

import androidx.annotation.Keep

@Keep
data class TaskResultResponse(
    val state: String,
    val result: AnswerWithCitation,
    val info:String?
)
