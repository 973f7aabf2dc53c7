/*
 * Interstitial network entry with a JSON-mapped class name, params and eCPM, plus a mutable
 * disable flag that starts false.
 */
package com.ads.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdsNetworkInterstitial(
    @SerializedName("classname") val classname: String,
    @SerializedName("params") val params: ParamsInterstitial,
    @SerializedName("ecpm") val ecpm: Double,
    var isDisabled: Boolean = false
)
