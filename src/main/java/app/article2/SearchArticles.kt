package app.article2

import android.content.Context
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import app.data.pair.ArticleRequest
import app.data.pair.FilterValue
import app.data.pair.SearchQuery
import app.data.value.SearchResult
import com.core.database.article.ArticleDatabase

/**
 * The article search: the rows of [database] that [query] finds by name, in the full text or in
 * both, narrowed by the query's filters and widened by the spellcheck suggestions of
 * [spellcheck], best match first. Without the full-text index ([fullTextReady] false) only the
 * names are searched. Nothing to search for gives an empty list.
 */
suspend fun SearchArticles(
    database: ArticleDatabase,
    query: SearchQuery,
    spellcheck: SpellcheckHolder,
    context: Context,
    fullTextReady: Boolean,
): List<SearchResult> {
    val rowMappers = database.getArticleDao()
    val searchType = if (fullTextReady) query.type else ArticleRequest.SEARCH_BY_NAME
    @Suppress("UNCHECKED_CAST")
    val sql = spellcheck.buildSearchQuery(
        context,
        searchType,
        query.text,
        query.activeFilters as List<FilterValue>,
        FilterByLength(searchType, rowMappers),
    )
    if (sql.isEmpty()) {
        return emptyList()
    }
    return performSuspending(rowMappers.database, true, false) { connection ->
        connection.prepare(sql).use { statement ->
            val id = getColumnIndexOrThrow(statement, "id")
            val name = getColumnIndexOrThrow(statement, "name")
            val shortDefinition = getColumnIndexOrThrow(statement, "shortDefinition")
            val entityId = getColumnIndexOrThrow(statement, "entityId")
            val ext = getColumnIndexOrThrow(statement, "ext")
            val smallId = getColumnIndexOrThrow(statement, "smallId")
            val rows = ArrayList<SearchResult>()
            while (statement.step()) {
                rows += SearchResult(
                    statement.getLong(id).toInt(),
                    statement.getLong(entityId).toInt(),
                    if (statement.isNull(smallId)) null else statement.getLong(smallId).toInt(),
                    if (statement.isNull(ext)) null else statement.getText(ext),
                    if (statement.isNull(name)) "" else statement.getText(name),
                    if (statement.isNull(shortDefinition)) "" else statement.getText(shortDefinition),
                )
            }
            rows
        }
    }
}
