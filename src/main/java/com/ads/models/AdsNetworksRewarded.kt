/*
 * Rewarded network entry shaped like the interstitial one and reusing ParamsInterstitial for its
 * params; only isDisabled is mutable.
 */
package com.ads.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdsNetworksRewarded(
    @SerializedName("classname") val classname: String,
    @SerializedName("ecpm") val ecpm: Double,
    @SerializedName("params") val params: ParamsInterstitial,
    var isDisabled: Boolean = false
)
