/*
 * Supplies loadInParallel with FilterType and CitationSource objects built around the key.
 */
package app.article2

internal suspend fun ArticleLoader.fetchAndCombine(key: String) =
    loadInParallel(
        single = FilterType(
            this,
            key
        ),
        list = CitationSource(key)
    )
