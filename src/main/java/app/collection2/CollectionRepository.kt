/*
 * Fetches remote bytes by key into a file, reads a per-language zip asset and decodes it as
 * protobuf into Merged, and writes lists and seeded impression events into DAOs. The database
 * methods suspend until dbProvider emits a non-null database and then use its DAOs. loadMergedData
 * is built on fetchLanguageBytes, so a missing asset and a bad payload both reach the caller as
 * thrown exceptions.
 */
package app.collection2

import android.content.Context
import app.article.db.DatabaseProvider
import app.article3.PictogramSelector
import app.content.db.writeList
import app.data.event.EventLog
import app.data.event.EventType
import app.flow2.SingleJobLauncher
import com.core.database.collections.CollectionDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.protobuf.ProtoBuf
import sync.Merged
import u1.RemoteSource
import java.io.File

/**
 * 컬렉션 데이터 수급 및 DB 저장을 담당하는 레포지토리 구현.
 */
class CollectionRepository(
    private val context: Context, // 리소스 접근을 위한 컨텍스트
    private val ioDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
    private val recommender: PictogramSelector,
    private val initializationAnalyticsManager: SingleJobLauncher,
    private val cacheManager: RemoteSource,
    private val dbProvider: DatabaseProvider,
    private val collectionDatabase: CollectionDatabase
) : CollectionRepositoryContract {

    /**
     * [수급] 키로 받은 데이터를 파일에 기록합니다.
     */
    override suspend fun downloadToFile(destination: File, key: String): Result<ByteArray> {
        // The fetched Result is returned unchanged whether or not the file write succeeds, so a
        // failed write still yields the bytes.
        return cacheManager.fetchByKey(key).onSuccess { bytes ->
            try {
                destination.writeBytes(bytes)
            } catch (e: Exception) {
                // 파일 기록 실패는 무시하고 받은 결과를 그대로 반환
            }
        }
    }

    /**
     * [영속성] 이벤트 로그가 비어 있으면 최근 컬렉션 항목으로 노출 이벤트를 생성합니다.
     */
    override suspend fun syncImpressions() {
        // Suspends until the first non-null database is emitted.
        val dao = dbProvider.database.filterNotNull().first().getLinkDao()

        // 이미 로그가 있으면 생성하지 않음
        if (dao.getEventCount().first().isNotEmpty()) return

        // Only the first emission of the recent-items query is used, so this is a one-time
        // snapshot.
        val recentItems = collectionDatabase.getCollectionItemDao().getRecent(-9L).first()
        // Each item becomes one impression event, timestamped with lastViewedAt or, when that is
        // null, with createdAt.
        val impressionEvents = recentItems.map { item ->
            EventLog(item.externalId.toInt(), EventType.IMPRESSION,
                item.lastViewedAt ?: item.createdAt, 30000L, 0.8f)
        }

        // Skips the insert call when no recent items exist.
        if (impressionEvents.isNotEmpty()) {
            dao.insertLogs(impressionEvents)
        }
    }

    override suspend fun loadMergedData(langId: Int): Merged {
        // getOrThrow rethrows any asset read failure.
        val bytes = fetchLanguageBytes(langId).getOrThrow()

        // 역직렬화 실패는 null로 처리
        return try {
            // A decode failure becomes null, and the elvis turns it into an IllegalStateException.
            ProtoBuf.decodeFromByteArray(Merged.serializer(), bytes)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: throw IllegalStateException("Merged data is null for langId=$langId")
    }

    /**
     * [영속성] 히스토리 DAO에 목록을 저장합니다.
     */
    override suspend fun saveCollections(list: ArrayList<Any?>) {
        dbProvider.database.filterNotNull().first()
            .getHistoryDao().syncHistory(list)
    }

    /**
     * [영속성] 카테고리 DAO에 목록을 저장합니다.
     */
    override suspend fun saveArticles(list: ArrayList<Any?>) {
        dbProvider.database.filterNotNull().first()
            .getCategoryDao().writeList(list)
    }

    override suspend fun fetchLanguageBytes(langId: Int): Result<ByteArray> {
        // The asset read runs on the IO dispatcher.
        return withContext(ioDispatcher.let { ioDispatcher }) {
            // runCatching turns any open or read exception into a failed Result.
            runCatching {
                val assets = context.assets
                // For example, langId 3 opens the asset "3.zip".
                val input = assets.open("${langId}.zip")
                val sample = ByteArray(input.available())
                input.read(sample)
                input.close()
                sample
            }
        }
    }
}
