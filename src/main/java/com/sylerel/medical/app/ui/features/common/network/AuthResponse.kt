/*
 * Gson model of the /auth reply, holding only the encrypted_response string.
 */
package com.sylerel.medical.app.ui.features.common.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AuthResponse(
    @SerializedName("encrypted_response")
    val encryptedResponse: String
)
