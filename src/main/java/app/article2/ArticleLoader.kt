/*
 * Builds Article, TitleArticle and link values from the article database and remote configuration.
 * Construction picks the spellcheck settings for the current language once. loadArticle resolves
 * the text and keywords through packed block ids, then images and videos on the dispatcher, then
 * recommendations, and turns a missing text into an error article. Most other lookups either go
 * through loadInParallel, which pairs a database action with a failure handler, or get the
 * RowMappers and run a read-only Room query on the dispatcher. Every image URL starts from
 * getBaseUrl, which switches between bundled assets and a remote host.
 */
package app.article2

import android.content.Context
import app.article.db.DatabaseProvider
import app.data.pair.Article
import app.data.pair.TitleArticle
import app.data.query.RowMappers
import app.data.value.Dictionary
import app.error.technicalError
import app.language.LanguageSyncObserver
import app.prefs.AppPreferences
import app.strings.LocalizedStrings
import app.util.safeCall
import androidx.room.util.performSuspending
import app.content.db.QueryFunction
import app.content.db.ContentQueries
import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import app.data.pair.LinkInfoWithWatchInfo
import app.data.value.LinksInfo
import mapping.LinkMappers
import app.data.meta.toImageSource
import com.core.database.article.ArticleDatabase
import com.core.remoteconfig.models.ConfigSpellcheckForLang
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import app.flow.FlowTransform
import kotlinx.coroutines.withContext
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigRepository

class ArticleLoader(
    private val context: Context,
    remoteConfig: RemoteConfig,
    val remoteStrings: LocalizedStrings,
    val databaseProvider: DatabaseProvider,
    val featuresManager: LanguageSyncObserver,
    val dispatcher: CoroutineDispatcher,
    private val appPreferences: AppPreferences
) {
    /**
     * Chosen once in init from the remote spellcheck languages map and never reassigned.
     */
    private val spellcheck: SpellcheckHolder

    init {
        // The unchecked cast throws ClassCastException, failing construction, when the given
        // RemoteConfig is not a RemoteConfigRepository.
        val repository = remoteConfig as RemoteConfigRepository
        val language = appPreferences.getLanguage().code
        val langs = repository.spellcheckConfig.langs
        // The current language's config, else the "all" entry, else a default one
        val lang = if (langs.containsKey(language)) {
            langs[language]!!
        } else if (langs.containsKey("all")) {
            langs["all"]!!
        } else {
            ConfigSpellcheckForLang(false)
        }
        // Example: with language "fr" and a map holding only "all", the "all" entry is wrapped;
        // with an empty map, a config built with false is wrapped.
        spellcheck = SpellcheckHolder(lang)
    }


    /**
     * Each step waits for the one before it. A null text ends early with an error article built
     * from remoteStrings, so images, videos and recommendations are then never loaded.
     */
    suspend fun loadArticle(dict: Dictionary, rowMappers: RowMappers): Article {
        var keyWords: List<String>? = null
        val thumbnailUrl = getThumbnailUrl(dict)

        val text = loadByPackedId(rowMappers, dict.ref)
            ?: return technicalError(
                "Technical Information: block ref=${dict.ref} is null",
                remoteStrings
            ).toArticle()

        // Keywords are stored as one comma-separated block: "news,sport" gives ["news", "sport"].
        // No kwRef, or no text for it, leaves them null.
        keyWords = dict.kwRef?.let {
            loadByPackedId(rowMappers, it)?.split(",")
        }
        // withContext suspends until the block returns, so the images are finished before the
        // videos start; both run on the injected dispatcher.
        val blocksDeferred = withContext(dispatcher) {
            ArticleMapper(rowMappers, dict.id, this@ArticleLoader)()
        }
        val textToSpeechDeferred = withContext(dispatcher) {
            ArticleTextLoader(rowMappers, dict.id, this@ArticleLoader).load()
        }
        val recommendations = loadRecommendations(rowMappers, dict.entityId)
        // Missing columns get fallbacks: entityId becomes -1 and url becomes empty. isFavorite is
        // true only for a stored value above zero.
        return Article(
            id = dict.id,
            entityId = dict.entityId ?: -1,
            url = dict.url ?: "",
            title = dict.name,
            text = text,
            isFavorite = (dict.isFavorites ?: 0) > 0,
            mainImage = mapping.LinkMappers.resolve(getBaseUrl(), thumbnailUrl).toImageSource(),
            adsKeywords = keyWords,
            images = blocksDeferred,
            videos = textToSpeechDeferred,
            recommendedContent = recommendations
        )
    }

    /**
     * Wraps the action in ArticleDatabaseLambda, which supplies it with RowMappers, and wraps the
     * handler in ErrorRecoveryLambda, then hands both to safeCall. The result is untyped, so
     * callers cast it back.
     */
    suspend fun <A, B> loadInParallel(
        single: suspend (RowMappers) -> A,
        list: suspend (Throwable) -> B,
    ): Any? {
        return safeCall(
            { ArticleDatabaseLambda(this@ArticleLoader, single)() },
            { ErrorRecoveryLambda(list)(it) },
        )
    }

    /**
     * Example: packed (7 shl 48) or (120 shl 24) or 450 yields id 7, from 120 and to 450. shr
     * keeps the sign, so a negative packed value yields a negative id. BlockContentSink is the
     * failure handler, and the result is cast to String?.
     */
    private suspend fun loadByPackedId(rowMappers: RowMappers, packed: Long): String? {
        // The packed id holds three parts: bits 48 and up, bits 24..47 and bits 0..23
        return safeCall(
            { DictionaryTextDecoder(
                dao = rowMappers,
                id = packed shr 48,
                from = (packed and 0xffffff000000L) shr 24,
                to = packed and 0xffffffL
            )() },
            BlockContentSink()
        ) as String?
    }

    /**
     * Example: smallId 42, ext "jpg" and language "en" give "<base>/en/thumbnails/42_small.jpg". A
     * null ext, or a smallId that is null, zero or negative, gives null.
     */
    private fun buildThumbnailUrl(smallId: Int?, ext: String?): String? {
        if (ext == null || (smallId ?: 0) <= 0) {
            return null
        }
        val language = appPreferences.getLanguage().code
        return "${getBaseUrl()}/$language/thumbnails/${smallId}_small.$ext"
    }

    /**
     * Repeats buildThumbnailUrl's guard before calling it, so both paths give null on the same
     * inputs.
     */
    fun getThumbnailUrl(dict: Dictionary): String? {
        val hasSmallId = (dict.smallId ?: 0) > 0
        val ext = dict.ext
        return if (ext != null && hasSmallId) buildThumbnailUrl(dict.smallId, dict.ext) else null
    }

    val baseUrl: String get() = getBaseUrl()

    /**
     * The baseUrl property already compiles to a JVM getter named getBaseUrl, so this private
     * function needs another JVM name to avoid a signature clash.
     */
    @JvmName("resolveBaseUrl")
    private fun getBaseUrl() =
        if (featuresManager.isImagesOfflineEnabled())
            "file:///android_asset/m"
        else "https://cdn.example/buckets313"

    /**
     * Returns null without an entity id. Otherwise it waits for the first non-null database, reads
     * the first emission of the recommendations flow, and looks up each recommended id through
     * rowMappers.art.
     */
    private suspend fun loadRecommendations(
        rowMappers: RowMappers,
        entityId: Int?
    ): List<TitleArticle>? {
        if (entityId == null) return null

        // first() suspends the caller until the provider emits a non-null database.
        val database: ArticleDatabase = databaseProvider.database.filterNotNull().first()
        return database.getCategoryDao().getRecommendations(entityId).first().map { record ->
            rowMappers.art(record.recommendedEntityId)?.let { recDict ->
                val recThumb = getThumbnailUrl(recDict)
                /**
                 * Recommended ids whose article lookup returns null map to null here and are
                 * dropped by the mapNotNull below.
                 */
                TitleArticle(
                    id = recDict.id,
                    entityId = recDict.entityId ?: -1,
                    mainImage = recThumb.toImageSource(),
                    title = recDict.name
                )
            }
        }.mapNotNull { it }
    }

    /** The articles marked as favourites in the article database (the old favourites list). */
    suspend fun getWikipediaArticlesSuspend(): List<TitleArticle> = loadTitleArticles(QueryFunction(19))

    /** The articles of the reading history kept in the article database (the old history). */
    suspend fun getArticlesSuspend(): List<TitleArticle> = loadTitleArticles(QueryFunction(16))

    /** The links kept to watch later in the article database (the old watch-later list). */
    @Suppress("UNCHECKED_CAST")
    suspend fun getOpenGraphLinks(): List<LinkInfoWithWatchInfo> = withContext(dispatcher) {
        // The identity action returns the RowMappers that ArticleDatabaseLambda provides, giving
        // access to its Room database. Room's performSuspending then runs the query read-only and
        // without a transaction.
        val rowMappers = ArticleDatabaseLambda(this@ArticleLoader) { it }() as RowMappers
        (performSuspending(rowMappers.database, true, false, QueryFunction(18)) as List<LinksInfo>)
            .map { LinkMappers.toLinkInfoWithWatchInfo(it, getBaseUrl()) }
    }

    /** Title and thumbnail of the article [entityId]; null when it is missing or fails to load. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadTitleArticle(entityId: Int): TitleArticle? = loadInParallel(
        { rowMappers ->
            rowMappers.art(entityId)?.let { dict ->
                TitleArticle(dict.id, dict.entityId ?: -1, dict.name, getThumbnailUrl(dict).toImageSource())
            }
        },
        TitleByEntityIdLogger(entityId, null) as suspend (Throwable) -> TitleArticle?
    ) as TitleArticle?

    /** The link row [id] as a link, or null when there is none. */
    suspend fun loadLinkInfo(id: Int): LinkInfoWithWatchInfo? = withContext(dispatcher) {
        // Same read-only lookup as in getOpenGraphLinks, with query ContentQueries(id, 8); a null
        // row gives null instead of a link.
        val rowMappers = ArticleDatabaseLambda(this@ArticleLoader) { it }() as RowMappers
        (performSuspending(rowMappers.database, true, false, ContentQueries(id, 8)) as LinksInfo?)
            ?.let { LinkMappers.toLinkInfoWithWatchInfo(it, getBaseUrl()) }
    }

    /** The link row whose url is [linkUrl] as a link, or null when there is none. */
    suspend fun loadLinkInfo(linkUrl: String): LinkInfoWithWatchInfo? = withContext(dispatcher) {
        // Same RowMappers lookup; the statement below runs read-only through Room without a
        // transaction.
        val rowMappers = ArticleDatabaseLambda(this@ArticleLoader) { it }() as RowMappers
        performSuspending(rowMappers.database, true, false) { connection: SQLiteConnection ->
            val statement = connection.prepare("SELECT * FROM linksInfo WHERE LinkUrl = ? LIMIT 1")
            // The finally block closes the prepared statement whether a row is read, none is found
            // or reading throws.
            try {
                // SQLite bind indexes start at 1, matching the single placeholder.
                statement.bindText(1, linkUrl)
                // step() returns false when no row matches, which leads to the null result.
                if (statement.step()) {
                    // Reads a nullable text column by name; getColumnIndexOrThrow fails when the
                    // result lacks that column.
                    fun text(column: String): String? {
                        val index = getColumnIndexOrThrow(statement, column)
                        return if (statement.isNull(index)) null else statement.getText(index)
                    }
                    // Type is checked for NULL first because SQLite reads a NULL integer column as
                    // 0; this way a missing type stays null.
                    val typeIndex = getColumnIndexOrThrow(statement, "Type")
                    // _id is read as a Long and narrowed to Int, so ids beyond the Int range wrap
                    // around.
                    LinksInfo(
                        statement.getLong(getColumnIndexOrThrow(statement, "_id")).toInt(),
                        text("LinkUrl"),
                        if (statement.isNull(typeIndex)) null else statement.getLong(typeIndex).toInt(),
                        text("Abstract"),
                        text("MainImage"),
                        text("ExternalUrl")
                    )
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }?.let { LinkMappers.toLinkInfoWithWatchInfo(it, getBaseUrl()) }
    }

    /** Title and thumbnail of the article at [innerUrl]; null when there is none or it fails to load. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadTitleArticle(innerUrl: String): TitleArticle? = loadInParallel(
        { rowMappers ->
            performSuspending(rowMappers.database, true, false) { connection: SQLiteConnection ->
                val statement = connection.prepare("SELECT * FROM dictionary WHERE Url = ? LIMIT 1")
                // Closing in finally releases the statement even when readDictionary throws.
                try {
                    statement.bindText(1, innerUrl)
                    // LIMIT 1 means only the first matching row is read. No row gives null, and
                    // therefore a null TitleArticle.
                    if (statement.step()) RowMappers.readDictionary(rowMappers, statement) else null
                } finally {
                    statement.close()
                }
            }?.let { dict ->
                TitleArticle(dict.id, dict.entityId ?: -1, dict.name, getThumbnailUrl(dict).toImageSource())
            }
        },
        TitleByInnerUrlLogger(innerUrl, null) as suspend (Throwable) -> TitleArticle?
    ) as TitleArticle?

    /** The user's recommended articles (best score first, as on the home tab), again after each change. */
    @Suppress("UNCHECKED_CAST")
    val articles: Flow<List<TitleArticle>>
        get() = databaseProvider.database.filterNotNull().transformLatest(FlowTransform(this, null)) as Flow<List<TitleArticle>>

    /** True while the article [key] has not been shown as a recommendation notification. */
    suspend fun isNotCached(key: Int): Boolean = IsNotCached(key, this)()

    /** The article of the row [articleId]; throws when it is missing or fails to load. */
    suspend fun fetchWithRetry(articleId: Int): Article = FetchWithRetry(articleId, this)() as Article

    /** Marks the article [key] as shown and forgets the marks older than five days. */
    suspend fun clearExpiredCache(key: Int) = ClearExpiredCache(key, this)()

    @Suppress("UNCHECKED_CAST")
    private suspend fun loadTitleArticles(query: QueryFunction): List<TitleArticle> = withContext(dispatcher) {
        // Same identity action as in getOpenGraphLinks. The query's rows are cast to Dictionary,
        // and each becomes a TitleArticle with its thumbnail URL.
        val rowMappers = ArticleDatabaseLambda(this@ArticleLoader) { it }() as RowMappers
        (performSuspending(rowMappers.database, true, false, query) as List<Dictionary>).map { dict ->
            TitleArticle(
                id = dict.id,
                entityId = dict.entityId ?: -1,
                mainImage = getThumbnailUrl(dict).toImageSource(),
                title = dict.name
            )
        }
    }
}
