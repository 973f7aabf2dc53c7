/*
 * Banner network entry with a JSON-mapped class name, eCPM and params, plus a mutable disable flag
 * and error counters that start cleared.
 */
package com.ads.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdsNetworkBanner(
    @SerializedName("classname") val classname: String,
    @SerializedName("ecpm") val ecpm: Double,
    @SerializedName("params") val params: Params,
    var isDisabled: Boolean = false,
    var lastErrorTime: Long = 0,
    var errorCount: Int = 0
)
