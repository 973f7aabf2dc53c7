/*
 * Describes one changed entity in an updates feed, mapped by Gson through the aliased
 * SerializedName keys; attributes is nullable, so an update may carry no payload.
 */
package com.core.data.network.content

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonField

@Keep
data class ContentUpdate(

    @field:JsonField("entityId")
    val entityId: Int,

    @field:JsonField("type")
    val type: String,

    @field:JsonField("action")
    val action: String,

    @field:JsonField("updatedAt")
    val updatedAt: String,

    @field:JsonField("smallId")
    val smallId: Int,

    @field:JsonField("attributes")
    val attributes: ContentAttributes?

)
