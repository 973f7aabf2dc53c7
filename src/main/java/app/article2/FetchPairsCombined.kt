/*
 * Runs mapEntriesList through loadInParallel, together with a lambda that handles errors.
 */
package app.article2

internal suspend fun ArticleLoader.fetchPairsCombined() =
    loadInParallel(
        single = { mapEntriesList(it) },
        list = { error: Throwable -> FavoriteListOldLogger(2, null).invoke(error, null) }
    )
