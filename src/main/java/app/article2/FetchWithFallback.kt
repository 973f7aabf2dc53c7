/*
 * Passes loadInParallel a LoadArticle lookup for articleId and a FetchRemote for the same id.
 */
package app.article2

internal class FetchWithFallback(private val articleId: Int, private val repository: ArticleLoader) {
    suspend operator fun invoke() = repository.loadInParallel(LoadArticle(articleId, repository)::invoke, FetchRemote(articleId))
}
