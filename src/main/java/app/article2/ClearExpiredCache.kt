/*
 * Waits for the first non-null database from the provider, deletes the shown-recommendation record
 * for the key, then purges recommendations using a five-day cutoff.
 */
package app.article2

import recommendation.ShownRecommendation
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import java.util.concurrent.TimeUnit

internal class ClearExpiredCache(private val key: Int, private val repository: ArticleLoader) {
    suspend operator fun invoke() {
        val appDatabase = repository.databaseProvider.database.filterNotNull().first()
        appDatabase.getCategoryDao().deleteLastShown(ShownRecommendation(key))
        // Cutoff is now minus 432,000,000 ms, which is five days.
        val timeAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5)
        appDatabase.getCategoryDao().deleteOldRecommendation(timeAgo)
    }
}
