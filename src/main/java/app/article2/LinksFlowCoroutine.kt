package app.article2

import androidx.room.RoomRawQuery
import app.article.db.DbFilesRegistry
import app.data.pair.ArticleRequest
import app.data.pair.ArticleSearchResult
import app.data.pair.SearchQuery
import com.core.database.article.ArticleDatabase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Observes the link rows of [objectId] in the opened [database] and passes
 * every change through [MappingCollector] to this collector.
 */
internal suspend fun FlowCollector<Object?>.linksFlowCoroutine(
    database: ArticleDatabase?,
    objectId: String,
    repository: ArticleLoader,
) {
    // A null database throws NullPointerException here, before anything is observed.
    database!!.rowMappers()
        .observeLinks(objectId)
        .collect(
            MappingCollector(this, repository),
        )
}

/**
 * Builds the search SQL for [request] and emits the matching rows, or an empty
 * list when no query was built. Without the full-text database only a search
 * by name is done.
 */
internal suspend fun FlowCollector<List<ArticleSearchResult>>.searchFlowCoroutine(
    database: ArticleDatabase?,
    request: ArticleRequest,
    repository: ArticleLoader,
) {
    // A missing database fails with the repository's own message instead of a null pointer.
    val rowMappers = database?.rowMappers()
        ?: throw Exception(repository.messages.databaseUnavailable())
    // Other search types need the full-text database, so without it the search falls back to name
    // only.
    val searchType = if ((repository.databaseProvider as DbFilesRegistry).ftsDatabase != null) {
        request.searchType
    } else {
        SearchQuery.SEARCH_BY_NAME
    }
    val sql = repository.queryBuilder.buildQuery(
        repository.context,
        searchType,
        request.query,
        request.filters,
        SearchTermLoader(searchType, rowMappers),
    )
    // An empty SQL string means no query was built; an empty list is still emitted so the
    // collector gets a result.
    val results = if (sql.length <= 0) {
        flowOf(emptyList())
    } else {
        // The rows come back as a list, so they are read once and not observed for changes.
        val rows = rowMappers.searchArticles(RoomRawQuery(sql))
        flowOf(
            rows.map { row ->
                ArticleSearchResult(
                    row.id,
                    row.categoryId,
                    row.title,
                    row.description,
                    ImageSourceFactory.create(repository.buildImageUrl(row.imageFolder, row.imageName)),
                )
            }
        )
    }
    emitAll(results)
}
