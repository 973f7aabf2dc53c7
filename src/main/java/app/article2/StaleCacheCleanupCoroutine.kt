package app.article2

import app.article.db.DbFilesRegistry
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal suspend fun staleCacheCleanupCoroutine(repository: ArticleLoader) {
    // Waits for the first non-null database, as the clear step does.
    val database = (repository.databaseProvider as DbFilesRegistry).databaseFlow.filterNotNull().first()
    val cacheDao = database.cacheDao()

    // Entries older than five days are removed.
    val cutoffTime = System.currentTimeMillis() - 432000000L
    // Both statements share one cutoff, computed once, so they agree on which entries are stale.
    executeInTransaction(
        cacheDao.database,
        app.content.db.DbStatementFunction(cutoffTime, 11),
        false,
        true,
    )
    executeInTransaction(
        cacheDao.database,
        app.content.db.DbStatementFunction(cutoffTime, 12),
        false,
        true,
    )
}
