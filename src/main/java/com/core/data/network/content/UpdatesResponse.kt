/*
 * Is the top-level updates reply, pairing the content updates under "data" with their paging
 * metadata under "meta".
 */
package com.core.data.network.content

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonField

@Keep
data class UpdatesResponse(

    @field:JsonField("data")
    val data: List<ContentUpdate>,

    @field:JsonField("meta")
    val meta: UpdatesMeta
)
