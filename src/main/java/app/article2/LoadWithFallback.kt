/*
 * Passes loadInParallel a ToArticleResult for articleId and an error handler that forwards the
 * Throwable to TitleByEntityIdLogger.
 */
package app.article2

internal class LoadWithFallback(private val articleId: Int, private val repository: ArticleLoader) {
    suspend operator fun invoke() = repository.loadInParallel(ToArticleResult(articleId, repository)) { error: Throwable ->
        TitleByEntityIdLogger(articleId, null).invoke(error, null)
    }
}
