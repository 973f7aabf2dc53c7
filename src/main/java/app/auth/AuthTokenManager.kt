package app.auth

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.article2.ArticleLoader
import com.app.R
import app.prefs.AppPreferences
import app.strings.LocalizedStrings
import errors.QaException
import remoteconfig.RemoteConfig
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.sylerel.medical.app.ui.features.common.network.AuthApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import kotlinx.coroutines.withContext

/**
 * Manages the authentication token for API requests.
 * It retrieves, stores, and refreshes access tokens.
 */
class AuthTokenManager(
    internal val context: Context,
    private val applicationScope: CoroutineScope,
    internal val dispatcher: CoroutineDispatcher,
    internal val remoteStrings: LocalizedStrings,
    internal val remoteConfig: RemoteConfig,
    internal val articleRepository: ArticleLoader,
    internal val appPreferences: AppPreferences
) {

    internal var accessToken: String? = null
    internal lateinit var sharedPreferences: SharedPreferences

    // Use a lazy delegate to initialize the service only when it's first needed.
    internal val authLazy = lazy {
        val client = OkHttpClient.Builder().addInterceptor(AppInterceptor()).build()
        val converterFactory = GsonConverterFactory.create()
        val retrofit = Retrofit.Builder().baseUrl(serviceUrl()).client(client).addConverterFactory(converterFactory).build()
        retrofit.create(AuthApiService::class.java)
    }

    init {
        // Runs asynchronously, so the constructor returns before sharedPreferences is assigned and
        // while accessToken is still null. A getAuthHeader call in that window finds no token and
        // refreshes.
        applicationScope.launch(dispatcher) { loadAccessToken() }
    }

    /**
     * Stores the access and refresh tokens in memory and in the preferences.
     * @param token The new access token.
     * @param refresh The new refresh token.
     */
    internal fun saveTokens(token: String, refresh: String) {
        // Memory is updated first. apply() writes the preferences asynchronously.
        accessToken = token
        val editor = sharedPreferences.edit()
        editor.putString(KEY_ACCESS_TOKEN, token)
        editor.putString(KEY_REFRESH_TOKEN, refresh)
        editor.apply()
    }

    /**
     * Checks if a string is a valid Base64-encoded string.
     * @param test The string to check.
     * @return True if the string is valid Base64, false otherwise.
     */
    internal fun isBase64(test: String): Boolean {
        try {
            // Regex to check for valid Base64 characters and padding.
            val base64Pattern = Pattern.compile("^[A-Za-z0-9+/]*={0,2}$")
            // Check length, regex, and try to decode.
            if (test.length % 4 == 0 && base64Pattern.matcher(test).matches()) {
                // The decoded bytes are discarded. The call only makes malformed input throw
                // IllegalArgumentException.
                Base64.decode(test, Base64.DEFAULT)
                return true
            }
        } catch (e: IllegalArgumentException) {
            // Decoding failed, so it's not a valid Base64 string.
        }
        return false
    }

    /**
     * Retrieves the authorization header. If the token is not present in memory,
     * it attempts to refresh it from the API.
     * @param forceRefresh Set to true to force a token refresh.
     * @return The full authorization header string (e.g., "Bearer <token>").
     * @throws QaException if the service URL is empty or if token refresh fails.
     */
    @Throws(QaException::class)
    suspend fun getAuthHeader(forceRefresh: Boolean): String {
        // An empty remote service URL is reported as an obsolete version. This check runs before
        // the cache, so it blocks cached tokens too.
        if (remoteConfig.searchByImageServiceParams.serviceUrl.isEmpty()) {
            throw QaException(remoteStrings.getString(R.string.version_obsolete))
        }

        // Check if the token is already in memory
        var token = accessToken
        // A cached token is reused unless forceRefresh is set. A null token always triggers a
        // refresh.
        if (token != null && !forceRefresh) {
            return "Bearer $token"
        }

        // If no token or forced refresh, attempt to get a new one
        val exception = withContext(dispatcher) {
            refreshToken()
        }

        // refreshToken returns null on success. Any non-null string is an error message.
        if (exception != null) {
            throw QaException(exception)
        }

        // Reads the token that saveTokens stored during the refresh above.
        return "Bearer $accessToken"
    }

    /**
     * The auth service shares the image service's URL.
     */
    private fun serviceUrl(): String {
                var serviceUrl = remoteConfig.searchByImageServiceParams.serviceUrl

                // A non-blank apiUrl from app preferences overrides the remote config URL.
                if(!appPreferences.appPrefsState.apiUrl.isBlank()) {
                    serviceUrl = appPreferences.appPrefsState.apiUrl
                }
        return serviceUrl
    }

    companion object {
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
    }
}
