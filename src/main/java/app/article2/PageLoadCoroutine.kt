/*
 * Hands loadInParallel a block invoking JobResultLoader for articleId, plus PageLoadBlock(2).
 */
package app.article2

internal suspend fun pageLoadCoroutine(repository: ArticleLoader, articleId: Int): Object? =
    repository.loadInParallel({ JobResultLoader(it, articleId, repository)() }, PageLoadBlock(2))
