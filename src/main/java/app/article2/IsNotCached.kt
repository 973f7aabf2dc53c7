package app.article2

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * True when key was not shown as a recommendation yet; waits for a non-null database first.
 */
internal class IsNotCached(private val key: Int, private val repository: ArticleLoader) {
    suspend operator fun invoke() =
        !repository.databaseProvider.database.filterNotNull().first().getCategoryDao().hasRecommendations(key)
}
