package com.core.data.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The decrypted reply of POST /auth: a fresh access token and the refresh token that renews it.
 */
@Keep
data class TokenResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String
)
