package app.categories

import androidx.paging.PagingData
import app.article2.ArticleLoader
import app.article2.searchCategoriesFlow
import app.data.pair.Category
import app.data.pair.FilterByName
import app.data.pair.FilterMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import androidx.paging.map
import app.data.meta.EmptyImage
import app.data.value.CategoryEntity

/**
 * The subcategories of categoryId whose name matches name in filterMode, page by page, from the
 * article database once it is open. A null name matches every subcategory.
 */
@Suppress("UNCHECKED_CAST")
internal fun ArticleLoader.searchByName(name: String?, categoryId: Int, filterMode: FilterMode): Flow<PagingData<Category>?> =
    (flow<Any?> {
        val database = databaseProvider.database.filterNotNull().first()
        searchCategoriesFlow(database, dispatcher, FilterByName(categoryName = name ?: "", filterType = filterMode), categoryId)
    } as Flow<PagingData<CategoryEntity>?>).map { pages ->
        pages?.map { Category(it.id, it.parentId, it.name, it.orderNum.toLong(), EmptyImage) }
    }
