/*
 * Deletes notification attempt records and shown records older than a cutoff, once the registry
 * exposes a database.
 */
package app.article2

import androidx.room.util.performSuspending
import app.article.db.FtsDatabaseManager as DbFilesRegistry
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal suspend fun staleCacheCleanupCoroutine(repository: ArticleLoader) {
    // Suspends until the state flow emits a non-null database, then uses only that first value.
    val database = (repository.databaseProvider as DbFilesRegistry).state.filterNotNull().first()
    val cacheDao = database.getNotificationDao()

    // Entries older than five days are removed.
    val cutoffTime = System.currentTimeMillis() - 432000000L
    // The two deletes run as separate write transactions, with attempts removed before shown
    // records. Both use the same cutoff.
    performSuspending(
        cacheDao.roomDatabase,
        block = app.content.db.FilterType.DeleteNotificationAttemptsOlderThan(cutoffTime),
        isReadOnly = false,
        inTransaction = true,
    )
    performSuspending(
        cacheDao.roomDatabase,
        block = app.content.db.FilterType.DeleteNotificationShownOlderThan(cutoffTime),
        isReadOnly = false,
        inTransaction = true,
    )
}
