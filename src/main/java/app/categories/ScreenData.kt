/*
 * Groups the parent id, active filter and paged category flow for one query.
 */
package app.categories

import kotlinx.coroutines.flow.Flow
import app.data.pair.Category
import app.data.pair.FilterByName
import androidx.paging.PagingData

public data class ScreenData(
    val parentId: Int,
    val filter: FilterByName,
    val categories: Flow<PagingData<Category>?>,
)
