/*
 * Builds a paging flow of search results from the article database and re-emits it into the
 * receiving collector. Articles and categories take the same path: get the DAO, wrap a query
 * provider in a Pager, move upstream work onto the given dispatcher, then emit everything. With no
 * database, a single null is emitted instead.
 */
package app.article2

import app.data.pair.FilterByName
import com.core.database.article.ArticleDatabase
import androidx.paging.Pager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.FlowCollector
import paging.DefaultPagingConfig

suspend fun FlowCollector<Any?>.searchFlow(
    db: ArticleDatabase?,
    dispatcher: CoroutineDispatcher,
    articleFilter: FilterByName,
    mainCategoryId: Int,
) {
    val dao = db?.getArticleDao()
    val flowState = dao?.let { d ->
        val pagingConfig = DefaultPagingConfig()
        val queryProvider = SearchQueryProvider(articleFilter, d, mainCategoryId)
        Pager(pagingConfig, null, queryProvider).flow.flowOn(dispatcher)
    } ?: flowOf(null)
    emitAll(flowState)
}

suspend fun FlowCollector<Any?>.searchCategoriesFlow(
    db: ArticleDatabase?,
    dispatcher: CoroutineDispatcher,
    categoryFilter: FilterByName,
    parentCategoryId: Int,
) {
    val dao = db?.getArticleDao()
    val flowState = dao?.let { d ->
        val pagingConfig = DefaultPagingConfig()
        val queryProvider = CategorySearchQueryProvider(categoryFilter, d, parentCategoryId)
        Pager(pagingConfig, null, queryProvider).flow.flowOn(dispatcher)
    } ?: flowOf(null)
    emitAll(flowState)
}
