/*
 * Gson model of the /refresh reply, reading the new token from access_token.
 */
package com.sylerel.medical.app.ui.features.common.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RefreshTokenResonse(
    @SerializedName("access_token")
    val accessToken: String
)
