package localservice

import androidkeystore.AndroidKeyStoreProvider
import app.article.db.DatabaseProvider
import app.auth.AuthTokenManager
import app.di.AppComponent
import com.app.MyApplication
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.security.SecureRandom
import java.security.Security
import java.util.Base64
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * The host's side of the local service, as the start command does it: the device's key store, and
 * the remote-config values that point the app at a service (set before the app starts).
 */
object Services {
    /** Two articles in the form of the app's article SQL; the app's database gets their rows too. */
    private val ARTICLES = """
        INSERT INTO blocks (_id, Content) VALUES
          (901, '<p><b>Influenza</b> is a viral infection of the airways.</p><p>Fever and muscle aches last about a week.</p><p>It is diagnosed from the symptoms.</p>'),
          (902, '<p><b>Migraine</b> is a recurring headache with nausea.</p><p>Rest in a dark room helps.</p>');
        INSERT INTO dictionary (_id, Lang, Url, Name, Ext, SmallId, EntityId, is_favorites, Ref, KwRef) VALUES
          (901, 2, 'influenza', 'Influenza', NULL, NULL, 9101, 0, 901, NULL),
          (902, 2, 'migraine', 'Migraine', NULL, NULL, 9102, 0, 902, NULL);
    """.trimIndent()

    fun installKeyStore() {
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(AndroidKeyStoreProvider())
    }

    /** Starts a service over the test articles and points the app at it (polling every 10 ms). */
    fun start(files: File? = null, maxCount: Int = 5): LocalService {
        val parts = Base64.getEncoder().run { List(2) { encodeToString(ByteArray(16).also(SecureRandom()::nextBytes)) } }
        val sql = File.createTempFile("articles", ".sql").apply { writeText(ARTICLES) }
        val service = LocalService(LocalService.articlesFromSql(sql), parts[0] to parts[1], files).start()
        installKeyStore()
        pointAt(service.url, parts[0], parts[1], 10, maxCount)
        return service
    }

    /** The app's article database holds the test articles' rows. */
    fun storeArticles(app: MyApplication) = runBlocking {
        val provider = (app.appComponent.generatedComponent() as AppComponent).databaseProvider.get() as DatabaseProvider
        val sql = withTimeout(10_000) { provider.database.filterNotNull().first() }.openHelper.writableDatabase
        sql.execSQL("INSERT INTO dictionary (_id, Lang, Url, Name, EntityId, Ref) VALUES (?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(901, 2, "influenza", "Influenza", 9101, 901, 902, 2, "migraine", "Migraine", 9102, 902))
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
