/*
 * Supplies positional arguments to a raw SQLite statement. Indices are 1-based and must follow the
 * placeholder order of the SQL they are paired with.
 */
package app.article2

import androidx.sqlite.SQLiteStatement

/** Binds the category id to both category placeholders, then the name pattern. */
class DictionarySearchArgBinder(
    private val categoryId: Int,
    private val searchTerm: String,
) : (SQLiteStatement) -> Unit {

    override fun invoke(bind: SQLiteStatement) {
        bind.bindLong(1, categoryId.toLong())
        // The second slot feeds the "-1=?" test, so an id of -1 matches every category.
        bind.bindLong(2, categoryId.toLong())
        bind.bindText(3, searchTerm)
    }
}

class SearchArgBinder(
    private val filterCategoryId: Int,
    private val searchTerm: String,
) : (SQLiteStatement) -> Unit {

    override fun invoke(bind: SQLiteStatement) {
        bind.bindLong(1, filterCategoryId.toLong())
        bind.bindText(2, searchTerm)
    }
}
