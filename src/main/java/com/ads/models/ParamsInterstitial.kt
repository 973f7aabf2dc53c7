package com.ads.models

import androidx.annotation.Keep

import serialization.JsonKey

@Keep
data class ParamsInterstitial (@field:JsonKey("unitId") val unitId: String)
