package app.article2

import app.data.pair.FilterByName
import com.core.database.article.ArticleDatabase
import Ic.j_2
import Ic.s_2
import kotlinx.coroutines.flow.FlowCollector
import paging.DefaultPagingConfig
import v0.a_2
import y0.F0_2
import y0.G_2
import y0.h0_2

suspend fun FlowCollector<Any?>.searchFlow(
    db: ArticleDatabase?,
    dispatcher: a_2,
    articleFilter: FilterByName,
    mainCategoryId: Int,
) {
    val dao = db?.getArticleDao()
    val flowState = dao?.let { d ->
        val pagingConfig = DefaultPagingConfig()
        // Each call of the provider builds a new SearchPagingSource from the same filter and
        // category id.
        val queryProvider = SearchQueryProvider(articleFilter, d, mainCategoryId)
        G_2.b(h0_2(F0_2(queryProvider, null), pagingConfig).e, dispatcher)
    } ?: j_2(null, 1)
    s_2.p(this, flowState)
}

suspend fun FlowCollector<Any?>.searchCategoriesFlow(
    db: ArticleDatabase?,
    dispatcher: a_2,
    categoryFilter: FilterByName,
    parentCategoryId: Int,
) {
    val dao = db?.getArticleDao()
    val flowState = dao?.let { d ->
        val pagingConfig = DefaultPagingConfig()
        val queryProvider = CategorySearchQueryProvider(categoryFilter, d, parentCategoryId)
        G_2.b(h0_2(F0_2(queryProvider, null), pagingConfig).e, dispatcher)
    } ?: j_2(null, 1)
    s_2.p(this, flowState)
}
