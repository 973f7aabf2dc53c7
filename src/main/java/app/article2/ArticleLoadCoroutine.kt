package app.article2

/**
 * Loads the article list through the repository's parallel loader.
 */
internal suspend fun articleLoadCoroutine(repository: ArticleLoader): Object? =
    repository.loadInParallel(
        block = { articleListCoroutine(repository) },
        wrapper = MessageFormatter(2),
    )
