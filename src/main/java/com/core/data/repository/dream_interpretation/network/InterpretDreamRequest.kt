/*
 * Serializable dream-interpretation request in which the transient date is never encoded;
 * validateInfo returns a localized error or null, and validateAndTruncateInfo builds a bounded
 * copy.
 */
package com.core.data.repository.dream_interpretation.network

import com.app.R
import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import unnamed.StringProvider

@Serializable
data class InterpretDreamRequest(val dreamDescription: String, val langId: Int, val age: Int, val genderId: Int, val emotionsDuringDreamId: Int, val emotionalStateAfterDreamId: Int, @Transient val date: Date? = null) {
    /**
     * Builds a new request with the description cut to 1000 characters, an age outside 0..130 set
     * to 0 (150 becomes 0), and the date left null.
     */
    fun validateAndTruncateInfo() = InterpretDreamRequest(dreamDescription.take(1000), langId, if (age in 0..130) age else 0, genderId, emotionsDuringDreamId, emotionalStateAfterDreamId)

    fun validateInfo(strings: StringProvider): String? {
        if (dreamDescription.isEmpty()) return strings.getString(arrayOf<Any>(), R.string.dream_interpretation_empty_desc_error)
        // A description needs at least six non-empty words
        val words = dreamDescription.trim().split("\\s+".toRegex()).filter { it.isNotEmpty() }
        if (words.size < 6) return strings.getString(arrayOf<Any>(6), R.string.dream_interpretation_very_short_description)
        return null
    }
}
