/*
 * Gson-mapped wrapper for the list of candidate entities under the "possible_entities" key.
 */
package com.core.data.repository.photo_recognition.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

@Keep
data class EntitiesOutput(
    @b_2("possible_entities") val possibleEntities: List<EntityClassificationOutput>
)
