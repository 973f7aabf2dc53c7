package paging

import androidx.paging.PagingConfig

/**
 * The paging set-up of the search lists: pages of 50 rows, three pages in the first load, with
 * placeholders, so a list can jump to a row position (the side index of the entities list).
 */
fun DefaultPagingConfig(): PagingConfig = PagingConfig(
    pageSize = 50,
    enablePlaceholders = true,
    initialLoadSize = 150,
)
