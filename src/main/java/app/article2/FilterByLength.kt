/*
 * Adapts RowMappers search to SpellSuggester, using name search only in SEARCH_BY_NAME mode and
 * keyword search otherwise, then keeps only results longer than the given length.
 */
package app.article2

import app.data.pair.ArticleRequest as SearchMode
import app.data.query.RowMappers
import app.spellcheck.SpellSuggester

class FilterByLength(private val mode: SearchMode, private val source: RowMappers) : SpellSuggester {
    suspend operator fun invoke(query: String, filter: Int, limit: Int, length: Int): List<String> {
        return (
                if (mode == SearchMode.SEARCH_BY_NAME) {
                    source.searchByName(query, filter, limit)
                } else {
                    source.searchByKeywords(query, filter, limit)
                })
            .filter { it.length > length }
    }

    override suspend fun suggest(term: String, maxScore: Int, top: Int, minLength: Int): List<String> =
        invoke(term, maxScore, top, minLength)
}
