/*
 * Wraps searchCoroutine for query and dbPath in loadInParallel with HttpResponseStatus(2).
 */
package app.article2

internal suspend fun searchRequestCoroutine(repository: ArticleLoader, query: String?, dbPath: String?): Object? =
    repository.loadInParallel({ searchCoroutine(query, dbPath) }, HttpResponseStatus(2))
