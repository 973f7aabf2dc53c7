/*
 * Serializable answer payload with a default for every field, so any of its keys may be absent
 * when decoded.
 */
package com.core.data.repository.qa.network

import kotlinx.serialization.Serializable

@Serializable
internal data class MaybeAnswerOutput(
    val answer: String? = null,

    val citations: List<CitationNetwork>? = null,

    val error: Boolean = false,

    val message: String? = null
) {
    /**
     * Null unless both answer and citations are non-null; error and message play no part in this
     * value.
     */
    val result: AnswerWithCitation?
        get() = if (answer != null && citations != null) {
            AnswerWithCitation(
                answer = answer,
                citations = citations
            )
        } else {
            null
        }
}
