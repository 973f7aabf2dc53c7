/*
 * Ads network entry with a class name, optional params kept as a raw string, and an ordering
 * number defaulting to zero.
 */
package com.ads.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdsNetworkData(
    @SerializedName("classname")
    val classname: String,
    @SerializedName("params")
    val params: String? = null,
    @SerializedName("orderNum")
    val orderNum: Int = 0
)
