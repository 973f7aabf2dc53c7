/*
 * Recognition outcome: a nullable EntitiesOutput, plus an error flag, message and improvement
 * suggestion for failed cases.
 */
package com.core.data.repository.photo_recognition.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

@Keep
data class MaybeEntitiesOutput(
    @b_2("result") val result: EntitiesOutput?,
    @b_2("error") val error: Boolean = false,
    @b_2("message") val message: String?,
    @b_2("improvement_suggestion") val improvementSuggestion: String?
)
