/*
 * Body for the qa and qaExamples calls, pairing the question text with a language id; validateInfo
 * returns a localized error message, or null when the question can be sent.
 */
package com.sylerel.medical.app.ui.features.qa_service.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.sylerel.medical.app.R

import config.RemoteConfigManager

import utils.ValidationConfig

@Keep
data class QARequest(
    @SerializedName("question")
    val question: String,
    @SerializedName("lang_id")
    val langId: Int
) {
    /**
     * Валидация вопроса
     * @return сообшение об ошибке или null
     */
    fun validateInfo(): String? {
        // A question of only spaces is not empty, so it falls through to the word count check.
        if (question.isEmpty()) {
            return RemoteConfigManager.getContext().getString(R.string.qa_empty_text_message)
        }
        //Проверка на минимальное количество слов
        if (ValidationConfig.countWords(question) < 3) {
            return RemoteConfigManager.getContext().getString(R.string.qa_under_3, 3)
        }
        return null
    }

    fun validateAndTruncateInfo(): QARequest {
        // The text is cut to 1000 characters before trimming, so leading spaces use up part of the
        // limit. A 1200-character question keeps its first 1000 characters, then loses its edge
        // whitespace; langId carries over through copy.
        val questionValid = question.take(1000).trim()
        return copy(question = questionValid)
    }
}
