/*
 * Gson-decoded answer text paired with the citation list that backs it.
 */
package com.core.data.repository.qa.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AnswerWithCitation(
    @SerializedName("answer")
    val answer: String,
    @SerializedName("citations")
    val citations: List<CitationNetwork>
)
