/*
 * Gson holder for one ad unit id, read from key unitId.
 */
package com.ads.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class Params (@field:JsonKey("unitId") val unitId: String)
