/*
 * Turns a name filter into a SQL LIKE pattern and returns the database's flow of articles for one
 * category that match it.
 */
package app.article2

import app.data.pair.FilterByName
import app.data.pair.FilterMode
import com.core.database.article.ArticleDatabase
import kotlinx.coroutines.flow.Flow

private class CategorySearchFlow(
    private val database: ArticleDatabase,
    private val categoryId: Int,
    private val filter: FilterByName,
) {
    operator fun invoke(): Flow<List<ArticleEntity>> {
        // The mode decides where the wildcard goes. For "Art", STARTS_WITH gives "Art%", ENDS_WITH
        // gives "%Art" and CONTAINS gives "%Art%".
        val name = when (filter.filterType) {
            FilterMode.STARTS_WITH -> "${filter.categoryName}%"
            FilterMode.ENDS_WITH -> "%${filter.categoryName}"
            FilterMode.CONTAINS -> "%${filter.categoryName}%"
        }
        return database.dao().queryByCategory(categoryId, name)
    }
}
