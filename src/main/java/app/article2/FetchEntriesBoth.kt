/*
 * Pairs fetchEntry for the key with an error lambda and passes both to loadInParallel.
 */
package app.article2

internal suspend fun ArticleLoader.fetchEntriesBoth(key: String) =
    loadInParallel(
        single = { fetchEntry(it, key) },
        list = { error: Throwable -> TitleByInnerUrlLogger(key, null).invoke(error, null) }
    )
