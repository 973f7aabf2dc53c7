/*
 * Gson model of ad network rules: retry and timeout limits plus one list per ad format. Since
 * every parameter has a default, Kotlin adds a no-arg constructor, so keys missing from the JSON
 * keep these defaults.
 */
package com.ads.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class AdsNetworksRule (

    @field:JsonKey("maxRetry")
    var maxRetry: Int = 5,

    @field:JsonKey("timeoutMs")
    var timeoutMs: Long = 5000L,

    @field:JsonKey("adsNetworksData")
    var adsNetworkDataList : MutableList<AdsNetworkData> = mutableListOf(),

    @field:JsonKey("adsNetworksBanner")
    var adsNetworksBanner: MutableList<AdsNetworkBanner> = mutableListOf(),

    @field:JsonKey("adsNetworksInterstitial")
    var adsNetworksInterstitial : MutableList<AdsNetworkInterstitial> = mutableListOf(),

    @field:JsonKey("adsNetworksRewarded")
    var adsNetworksRewarded : MutableList<AdsNetworksRewarded> = mutableListOf()

)
