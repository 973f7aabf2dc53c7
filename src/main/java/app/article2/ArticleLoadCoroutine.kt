/*
 * Runs articleListCoroutine through loadInParallel, passing MessageFormatter(2) as its list
 * argument.
 */
package app.article2

internal suspend fun articleLoadCoroutine(repository: ArticleLoader): Object? =
    repository.loadInParallel(
        single = { it.articleListCoroutine(repository) },
        list = MessageFormatter(2),
    )
