package app.auth

import kotlinx.coroutines.withContext

/**
 * Opens the encrypted store on the dispatcher, then caches the stored access token, or null, in
 * accessToken.
 */
internal suspend fun AuthTokenManager.loadAccessToken() {
    withContext(dispatcher) {
        EncryptedPrefsInitializer(context)
    }
    accessToken = sharedPreferences.getString("access_token", null)
    sharedPreferences.getString("refresh_token", null)
}
