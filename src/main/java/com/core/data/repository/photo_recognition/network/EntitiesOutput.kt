package com.core.data.repository.photo_recognition.network

import androidx.annotation.Keep
import q8.b_2

@Keep
data class EntitiesOutput(
    @b_2("possible_entities") val possibleEntities: List<EntityClassificationOutput>
)
