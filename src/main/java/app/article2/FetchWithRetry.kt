/*
 * Passes loadInParallel a LoadOrFail lookup for articleId and a FetchRemoteArticle for the same
 * id.
 */
package app.article2

internal class FetchWithRetry(private val articleId: Int, private val repository: ArticleLoader) {
    suspend operator fun invoke() = repository.loadInParallel(LoadOrFail(articleId, repository)::invoke, FetchRemoteArticle(articleId))
}
