/*
 * Renews the access token with the stored refresh token. It falls back to full authentication when
 * no refresh token is stored or the server answers 401 or 403. It returns null on success. Other
 * failure codes return an a4 message that includes the status.
 */
package app.auth

import com.app.R
import kotlinx.coroutines.withContext

internal suspend fun AuthTokenManager.refreshToken(): String? {
    val refreshToken = sharedPreferences.getString("refresh_token", null)
    if(refreshToken ==null) return withContext(dispatcher) { authenticate() }
    val authService = authLazy.value
    val response = authService.refreshToken(refreshToken)
    val statusCode = response.code()
    if(response.isSuccessful) {
        val refreshTokenResonse = response.body()
        val newAccessToken = refreshTokenResonse?.accessToken ?: throw Exception("${remoteStrings.getString(R.string.some_thing_went_wrong)} a3")
        // The stored refresh token is kept as it is; only the access token is replaced.
        saveTokens(newAccessToken,refreshToken)
        return null
    } else {
        if(statusCode ==401 || statusCode ==403) {
            return withContext(dispatcher) { authenticate() }
        }
        return "${remoteStrings.getString(R.string.some_thing_went_wrong)} a4: ${statusCode}"
    }
}
