/*
 * One entry of possible_entities: two name fields, an integer entity id, a float confidence and a
 * description.
 */
package com.core.data.repository.photo_recognition.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

@Keep
data class EntityClassificationOutput(
    @b_2("name") val name: String,
    @b_2("name_en") val nameEn: String,
    @b_2("entity_id") val entityId: Int,
    @b_2("confidence") val confidence: Float,
    @b_2("description") val description: String
)
