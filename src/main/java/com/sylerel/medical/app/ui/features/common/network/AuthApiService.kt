/*
 * Retrofit endpoints for sign-in: /auth posts AuthData as the JSON body, and /refresh sends the
 * refresh token as a query parameter.
 */
package com.sylerel.medical.app.ui.features.common.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

import androidx.annotation.Keep

@Keep
interface AuthApiService {
    @POST("/auth")
    suspend fun authenticate(@Body authData: AuthData): Response<AuthResponse>

    @POST("/refresh")
    suspend fun refreshToken(@Query("refresh_token") refreshToken: String): Response<RefreshTokenResonse>
}
