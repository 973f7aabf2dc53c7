/*
 * Hands loadInParallel a first-entry lookup for the key, plus a lambda that handles errors.
 */
package app.article2

internal suspend fun ArticleLoader.fetchAllWithTotals(key: String) =
    loadInParallel(
        single = { fetchFirstEntry(it, key) },
        list = { error: Throwable -> DetailByInnerUrlRethrower(key, null).invoke(error, null) }
    )
