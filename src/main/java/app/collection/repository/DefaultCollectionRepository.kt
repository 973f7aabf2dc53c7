package app.collection.repository

import android.content.Context
import app.article2.ArticleLoader
import app.collection.CollectionEntity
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
) {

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

    private fun toCollectionItem(entity: CollectionEntity): CollectionItem =
        CollectionItem(
            entity.id.toInt(),
            entity.name,
            entity.definition,
            Pair(entity.imageName, FALLBACK_ICON_DEFAULT_LIST.firstOrNull { it.first == entity.imageName }?.second ?: CategoryIcons.EmptyIcon)
        )

}
