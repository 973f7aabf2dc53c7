/*
 * Holds an embedding vector of doubles with its type name and declared size; nothing here checks
 * size against the data length.
 */
package com.core.data.network.content

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonField

@Keep
data class Embeddings(

    @field:JsonField("typeName")
    val typeName: String,

    @field:JsonField("size")
    val size: Int,

    @field:JsonField("data")
    val data: List<Double>
)
