package app.article2

/**
 * Takes no key; the single part maps every entry link with an image.
 */
internal suspend fun ArticleLoader.fetchPairsCombined() =
    loadInParallel(
        single = { mapEntriesList(it) },
        list = FavoriteListOldLogger(2)
    )
