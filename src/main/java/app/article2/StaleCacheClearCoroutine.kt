/*
 * Stores a shown-notification record stamped with the current time, then runs the stale cleanup on
 * the repository's dispatcher.
 */
package app.article2

import app.article.db.FtsDatabaseManager as DbFilesRegistry
import app.data.notification.NotificationRecord
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal suspend fun staleCacheClearCoroutine(repository: ArticleLoader) {
    // Waits for the first non-null database. The cleanup below waits on the same state again.
    val database = (repository.databaseProvider as DbFilesRegistry).state.filterNotNull().first()

    val cacheDao = database.getNotificationDao()
    val record = NotificationRecord(System.currentTimeMillis())
    // The insert finishes before the cleanup starts.
    cacheDao.insertShown(record)

    withContext(repository.dispatcher) {
        staleCacheCleanupCoroutine(repository)
    }
}
