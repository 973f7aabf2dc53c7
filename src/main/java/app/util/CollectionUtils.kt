package app.util

import androidx.room.util.TableInfo

/**
 * Helpers for building the expected table descriptions of a schema check.
 */
object CollectionUtils {
    /**
     * Stores the last column of a table and hands back a fresh, empty foreign-key set for it.
     */
    fun putAndNewSet(
        columns: MutableMap<String, TableInfo.Column>,
        name: String,
        column: TableInfo.Column
    ): MutableSet<TableInfo.ForeignKey> {
        columns[name] = column
        return LinkedHashSet()
    }
}
