package localservice

import androidkeystore.AndroidKeyStoreProvider
import app.auth.AuthTokenManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.security.SecureRandom
import java.security.Security
import java.util.Base64

/**
 * The host's side of the local service, as the start command does it: the device's key store, and
 * the remote-config values that point the app at a service (set before the app starts).
 */
object Services {
    fun installKeyStore() {
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(AndroidKeyStoreProvider())
    }

    /** Starts a service over the shipped articles and points the app at it (polling every 10 ms). */
    fun start(files: File? = null, maxCount: Int = 5): LocalService {
        val parts = Base64.getEncoder().run { List(2) { encodeToString(ByteArray(16).also(SecureRandom()::nextBytes)) } }
        val articles = LocalService.articlesFromSql(File("src/main/sql/dict.sql"))
        val service = LocalService(articles, parts[0] to parts[1], files).start()
        installKeyStore()
        pointAt(service.url, parts[0], parts[1], 10, maxCount)
        return service
    }

    /** The token manager has opened its encrypted preferences (it does so on its own thread). */
    fun awaitTokenStore(tokens: AuthTokenManager) {
        val until = System.currentTimeMillis() + 10_000
        while (runCatching { tokens.sharedPreferences }.isFailure && System.currentTimeMillis() < until) Thread.sleep(20)
    }

    fun stop(service: LocalService) {
        service.close()
        val config = FirebaseRemoteConfig.getInstance()
        listOf("features_qa_with_citations_service_params", "features_search_by_image_service_params",
            "auth_service_soundex1", "auth_service_soundexpart").forEach { config.setOverride(it, null) }
    }

    fun pointAt(url: String, keyPart1: String, keyPart2: String, intervalMs: Long, maxCount: Int) {
        val config = FirebaseRemoteConfig.getInstance()
        val params = """"service_url":"$url","interval_for_get_result_ms":$intervalMs,"max_count_get_result":$maxCount"""
        config.setOverride("features_qa_with_citations_service_params", "{$params}")
        config.setOverride("features_search_by_image_service_params", """{$params,"top_n":15,"threshold":0.6}""")
        config.setOverride("auth_service_soundex1", keyPart1)
        config.setOverride("auth_service_soundexpart", keyPart2)
    }
}
