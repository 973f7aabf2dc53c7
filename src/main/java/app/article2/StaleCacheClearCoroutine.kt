package app.article2

import app.article.db.DbFilesRegistry
import app.data.notification.NotificationRecord
import app.search.ui.DispatchingAction
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal suspend fun staleCacheClearCoroutine(repository: ArticleLoader) {
    // Suspends until the registry has opened a database.
    val database = (repository.databaseProvider as DbFilesRegistry).databaseFlow.filterNotNull().first()

    val cacheDao = database.cacheDao()
    val record = NotificationRecord(System.currentTimeMillis())
    // The current time is recorded before the cleanup runs on the repository's dispatcher.
    executeInTransaction(cacheDao.database, DispatchingAction(6, cacheDao, record), false, true)

    withContext(repository.dispatcher) {
        staleCacheCleanupCoroutine(repository)
    }
}
