package app.collection.repository

import android.content.Context
import app.article2.ArticleLoader
import app.collection.CollectionEntity
import app.data.option.CollectionItemsSource
import app.dalridex.FeedbackRepository
import app.qa.QaWithCitationRepository
import com.core.database.collections.CollectionDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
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

}
