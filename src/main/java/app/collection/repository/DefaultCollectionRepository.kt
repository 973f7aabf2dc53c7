package app.collection.repository

import android.content.Context
import app.article2.ArticleLoader
import app.collection.CollectionEntity
import app.collection.ItemEntityPictograms
import app.collection.ItemEntity
import app.data.pair.LinkInfoWithWatchInfo
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext
import app.data.option.CollectionItemTypes
import app.data.pair.Article
import app.data.pair.ArticleWithPictograms
import app.data.meta.CategoryIcons
import app.data.meta.FALLBACK_ICON_DEFAULT_LIST
import app.data.option.CollectionItems as CollectionItem
import app.data.option.Item as LibraryItem
import app.data.option.CollectionItemsSource
import app.dalridex.FeedbackRepository
import app.data.range.FeedbackRepository as QaWithCitationRepository
import com.core.database.collections.CollectionDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import remoteconfig.RemoteConfig

class DefaultCollectionRepository(
    val ioDispatcher: CoroutineDispatcher,
    val context: Context,
    val applicationScope: CoroutineScope,
    val remoteConfig: RemoteConfig,
    val articleRepository: ArticleLoader,
    val dalriDexRepository: FeedbackRepository,
    val qaWithCitationRepository: QaWithCitationRepository,
    val collectionDatabase: CollectionDatabase,
    val predefinedCollections: CollectionItemsSource
) : CollectionRepository {

    init {
        // Seeding starts as soon as the repository is built, so it has often finished before the
        // first observer subscribes.
        applicationScope.launch(ioDispatcher) {
            seedPredefinedCollections()
        }
    }

    // Runs the predefined collection setup only once, later callers wait for that run
    internal suspend fun seedPredefinedCollections() {
        SerializedJobRunner.run(ioDispatcher) { upgradeCollectionFromPrev() }
    }

    fun observeCollection(id: Int): Flow<CollectionEntity?> =
        collectionDatabase.collectionDao().observeCollection(id)
            .combine(flow {
                seedPredefinedCollections()
                emit(Unit)
            }) { collection, _ -> collection }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)

    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeCollectionByExternalId(externalId: String): Flow<CollectionEntity?> {
        return flow {
            // This flow emits exactly once, so only one database subscription is opened per
            // collector.
            seedPredefinedCollections()
            emit(Unit)
        }
            // The saved collection is observed only after the predefined collections have been created
            .flatMapLatest {
                collectionDatabase.collectionDao()
                    .observeCollectionByExternalId(externalId)
            }
            .flowOn(ioDispatcher)
    }

    // The names the callers use for the database, the dispatcher and the article loader.
    val database: CollectionDatabase get() = collectionDatabase
    val dispatcher: CoroutineDispatcher get() = ioDispatcher
    val articleLoader: ArticleLoader get() = articleRepository

    /**
     * Every collection, the predefined ones included, once seeding has run.
     */
    fun observeCollections(): Flow<List<CollectionItem>> =
        collectionDatabase.collectionDao().observeCollections()
            .combine(flow {
                seedPredefinedCollections()
                emit(Unit)
            }) { collections, _ -> collections.map { toCollectionItem(it) } }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)

    suspend fun getRecordById(id: Int): CollectionItem? {
        seedPredefinedCollections()
        return collectionDatabase.collectionDao().observeCollection(id).first()?.let { toCollectionItem(it) }
    }

    /**
     * True when a collection other than the one with this id already has the name.
     */
    suspend fun recordExists(name: String, id: Int): Boolean {
        seedPredefinedCollections()
        return collectionDatabase.collectionDao().observeCollections().first()
            .any { it.name == name && it.id != id.toLong() }
    }

    suspend fun addRecord(item: CollectionItem) {
        SaveEntryCoroutine(this, item).invoke(applicationScope)
    }

    suspend fun updateRecord(item: CollectionItem) {
        seedPredefinedCollections()
        collectionDatabase.collectionDao().update(CollectionEntity(item.id, item.name, item.definition, item.imageSource.first))
    }

    suspend fun removeRecord(item: CollectionItem) {
        DeleteEntryCoroutine(this, item).invoke(applicationScope)
    }

    /**
     * The stored entries of one item, one per collection holding it.
     */
    suspend fun fetchItems(type: Int, externalId: String): List<LibraryItem> =
        FetchItemsLambda(type, this, externalId).invoke()

    suspend fun fetchItem(id: Int): LibraryItem? = FetchItemLambda(this, id).invoke()

    suspend fun removeItem(item: LibraryItem) {
        seedPredefinedCollections()
        collectionDatabase.collectionItemDao().deleteItem(item.type.value, item.externalId, item.collectionId.toLong())
    }

    /** Records the article [entityId] in the history collection; the new row id, or null. */
    suspend fun addToHistory(entityId: Int): Long? = AddToHistory(entityId, this)()

    /**
     * Puts the link [linkId] in the watch-later collection, or takes it out when it is there; the
     * message to show, or null.
     */
    suspend fun loadPage(linkId: Int): String? = LoadPageCoroutine(linkId, this)(applicationScope) as String?

    /** The repository's start-up work: the predefined collections are set up. */
    suspend fun runStartup() = seedPredefinedCollections()

    /** The article [id] with the icons of the collections holding it. */
    override fun getCollection(id: Int): Flow<ArticleWithPictograms> =
        withCollectionIcons(flow { collectingFlowEmitter(id, this@DefaultCollectionRepository) })

    /** The article of [entityId] with the icons of the collections holding it. */
    override fun getCollectionByEntityId(entityId: Int): Flow<ArticleWithPictograms> =
        withCollectionIcons(flow { CollectionFlowCollector(entityId, this@DefaultCollectionRepository)(this) })

    /** The article named [name] with the icons of the collections holding it. */
    override fun getCollectionByName(name: String): Flow<ArticleWithPictograms> =
        withCollectionIcons(flow { keyedFlowEmitter(this@DefaultCollectionRepository, name) })

    /** The article at [innerUrl] with the icons of the collections holding it. */
    override fun getCollectionByInnerUrl(innerUrl: String): Flow<ArticleWithPictograms> =
        withCollectionIcons(flow { taggedFlowEmitter(this@DefaultCollectionRepository, innerUrl) })

    /**
     * Joins the loaded article with the collections holding it (the history left out), one
     * (collection id, icon resource) pair each, and again whenever the collections change.
     */
    @Suppress("UNCHECKED_CAST")
    private fun withCollectionIcons(article: Flow<Any?>): Flow<ArticleWithPictograms> =
        article.combine(collectionDatabase.collectionDao().observeCollectionItems(-9)) { loaded, pictograms ->
            val item = loaded as Article
            val icons = (pictograms as List<ItemEntityPictograms>)
                .filter { it.type == CollectionItemTypes.ARTICLE.value && it.externalId == item.entityId.toString() }
                .mapNotNull { entry ->
                    FALLBACK_ICON_DEFAULT_LIST.firstOrNull { it.first == entry.pictogram }
                        ?.let { intArrayOf(entry.collectionId.toInt(), it.second.resId) }
                }
            item.withPictograms(ArrayList(icons))
        }.flowOn(ioDispatcher)

    /** The link at [linkUrl], read once the predefined collections exist; null when there is none. */
    fun getLinkInfo(linkUrl: String): Flow<LinkInfoWithWatchInfo?> = flow {
        seedPredefinedCollections()
        emit(withContext(articleRepository.dispatcher) { articleRepository.loadLinkInfo(linkUrl) })
    }

    /** The entries of the watch-later collection, again on every change. */
    fun getLinkWatch(): Flow<List<ItemEntity>> = collectionDatabase.collectionItemDao().observeItems(-8L)

    /** [linkInfo] marked watched when the watch-later entries [linkWatch] hold its url. */
    fun withWatchInfo(linkInfo: LinkInfoWithWatchInfo?, linkWatch: List<ItemEntity>): Flow<LinkInfoWithWatchInfo?> =
        flowOf(linkInfo?.copy(isWatched = linkWatch.any { it.externalId == linkInfo.externalUrl }))

    private fun toCollectionItem(entity: CollectionEntity): CollectionItem =
        CollectionItem(
            entity.id.toInt(),
            entity.name,
            entity.definition,
            Pair(entity.imageName, FALLBACK_ICON_DEFAULT_LIST.firstOrNull { it.first == entity.imageName }?.second ?: CategoryIcons.EmptyIcon)
        )

}
