/*
 * getResult reply; without @SerializedName, Gson matches JSON keys to property names.
 */
package com.core.data.repository.photo_recognition.network

import androidx.annotation.Keep

@Keep
data class TaskResultResponse(
    val state: String,
    val result: MaybeEntitiesOutput,
    val info: String?
)
