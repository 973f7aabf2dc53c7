/*
 * Question payload for qa and qaExamples, with helpers that cap its length and check it before
 * sending.
 */
package com.core.data.repository.qa.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.strings.LocalizedStrings
import com.app.R

@Keep
data class QARequest(
    @SerializedName("question")
    val question: String,
    @SerializedName("lang_id")
    val langId: Int
) {
    /**
     * Returns a copy cut to 1000 characters and then trimmed, so the result may be shorter than
     * 1000.
     */
    fun validateAndTruncateInfo(): QARequest {
        return QARequest(
            question = question.take(1000).trim(),
            langId = langId
        )
    }

    fun validateInfo(remoteStrings: LocalizedStrings): String? {
        // Check if the question is empty
        if (question.isEmpty()
        ) {
            return remoteStrings.getString(R.string.question_validation_is_empty)
        }
        // Count the words of the question
        val wordCount = question.trim().split("\\s+".toRegex())
            .filter { it.isNotEmpty() } // Exclude empty strings (for multiple spaces)
            .size

        // "How are you" counts 3 and passes; "   " passes the empty check but counts 0 here and
        // fails.
        if (wordCount < 3) {
            return remoteStrings.getString(R.string.question_validation_sequence, 3)
        }

        return null
    }
}
