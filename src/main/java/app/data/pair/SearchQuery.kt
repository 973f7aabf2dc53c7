/*
 * Search input: query text, an ArticleRequest type and untyped active filters.
 */
package app.data.pair

data class SearchQuery(
    val text: String,
    val type: ArticleRequest,
    val activeFilters: List<Any>
)
