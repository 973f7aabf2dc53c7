/*
 * Builds paging sources that run a case-insensitive LIKE search, one over dictionary entries and
 * one over categories. Each invocation turns the filter's name and match mode into a pattern,
 * binds it with the category id into raw SQL, and wraps the query with the DAO and its database.
 */
package app.article2

import app.data.pair.FilterByName
import app.data.pair.FilterMode as FilterType
import app.data.query.RowMappers
import app.data.query.SearchPagingSource
import androidx.room.RoomRawQuery

class SearchQueryProvider(
    private val articleFilter: FilterByName,
    private val dao: RowMappers,
    private val mainCategoryId: Int,
) : () -> SearchPagingSource {
    override operator fun invoke(): SearchPagingSource {
        // The name is lowercased so it compares against lowerStr(Name); for CONTAINS with "Tea"
        // the pattern becomes "%tea%".
        val keyword = articleFilter.categoryName.lowercase()
        // LIKE pattern for the selected match mode
        val searchQuery = when (articleFilter.filterType) {
            FilterType.STARTS_WITH -> "$keyword%"
            FilterType.ENDS_WITH -> "%$keyword"
            FilterType.CONTAINS -> "%${keyword}%"
        }
        // DISTINCT collapses an entry that is joined to several categories; passing -1 as the id
        // turns off the category filter.
        val sql = "select DISTINCT d.*\n" + "from dictionary  d\n" + "    inner join " +
                "entity2categories e on e.EntityId=d.EntityId\n" +
                "where (e.CategoryId=? or -1=? ) AND lowerStr(Name) " +
                "LIKE ? ORDER BY Name ASC"
        // The binding function is taken from this query and attached to a fresh query over the
        // same SQL.
        val query = RoomRawQuery(sql, DictionarySearchArgBinder(mainCategoryId, searchQuery))
        return SearchPagingSource(
            RoomRawQuery(sql, query.getBindingFunction()),
            dao,
            dao.database,
            arrayOf("dictionary", "entity2categories"),
            1,
        )
    }
}

class CategorySearchQueryProvider(
    private val categoryFilter: FilterByName,
    private val dao: RowMappers,
    private val parentCategoryId: Int,
) : () -> SearchPagingSource {
    override operator fun invoke(): SearchPagingSource {
        val keyword = categoryFilter.categoryName.lowercase()
        // LIKE pattern for the selected match mode
        val searchQuery = when (categoryFilter.filterType) {
            FilterType.STARTS_WITH -> "$keyword%"
            FilterType.ENDS_WITH -> "%$keyword"
            FilterType.CONTAINS -> "%${keyword}%"
        }
        // Unlike the entry search, there is no -1 bypass here: only children of the given parent
        // match.
        val sql = "select DISTINCT c.*\n" + "from categories  c\n" +
                "inner join entity2categories e on e.CategoryId=c.Id\n" +
                "WHERE c.ParentId=?  AND lowerStr(c.Name) " +
                "LIKE ? ORDER BY c.Name ASC"
        val query = RoomRawQuery(sql, SearchArgBinder(parentCategoryId, searchQuery))
        return SearchPagingSource(
            RoomRawQuery(sql, query.getBindingFunction()),
            dao,
            dao.database,
            arrayOf("categories", "entity2categories"),
            0,
        )
    }
}
