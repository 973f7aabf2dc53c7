/*
 * Holds the paging metadata for one updates page: a nextSince string and a hasMore flag, bound to
 * JSON keys by Gson.
 */
package com.core.data.network.content

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonField

@Keep
data class UpdatesMeta(

    @field:JsonField("nextSince")
    val nextSince: String,

    @field:JsonField("hasMore")
    val hasMore: Boolean

)
