/*
 * Runs the given SQL with the raw query's bindings and shapes the result by mode. Mode 0 returns
 * SearchResult objects, mode 1 returns a list of strings and any other mode returns a Boolean, so
 * callers must cast the Any result to match the mode they chose. Each branch closes its statement
 * in finally.
 */
package app.data.query

import androidx.room.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import app.data.value.SearchResult
import androidx.room.util.getColumnIndex

// Runs a raw query: mode 0 maps search rows, mode 1 reads the first column as text, any other mode reads a boolean.
class QueryRunner(@JvmField val sql: String, @JvmField val query: RoomRawQuery, @JvmField val mode: Int) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any = when (mode) {
        0 -> {
            val statement = connection.prepare(sql)
            val list = ArrayList<SearchResult>()
            try {
                // The query's binding function is applied to the statement before the first step.
                query.getBindingFunction().invoke(statement)
                val idIndex = getColumnIndex(statement, "id")
                val entityIdIndex = getColumnIndex(statement, "entityId")
                val smallIdIndex = getColumnIndex(statement, "smallId")
                val extIndex = getColumnIndex(statement, "ext")
                val nameIndex = getColumnIndex(statement, "name")
                val shortDefIndex = getColumnIndex(statement, "shortDefinition")
                // Missing id or entityId columns read as 0, and a missing or NULL smallId or ext
                // reads as null. A missing name or shortDefinition column throws and ends the
                // read.
                while (statement.step()) { val id = if (idIndex == -1) 0 else statement.getLong(idIndex).toInt(); var entityId = 0; if (entityIdIndex != -1) { entityId = statement.getLong(entityIdIndex).toInt() }; val smallId = if (smallIdIndex == -1 || statement.isNull(smallIdIndex)) null else statement.getLong(smallIdIndex).toInt(); var ext: String? = null; if (extIndex != -1 && !statement.isNull(extIndex)) { ext = statement.getText(extIndex) }; val name = if (nameIndex != -1) statement.getText(nameIndex) else error("Missing value for a NON-NULL column 'name', found NULL value instead."); val shortDefinition = if (shortDefIndex != -1) statement.getText(shortDefIndex) else error("Missing value for a NON-NULL column 'shortDefinition', found NULL value instead."); list.add(SearchResult(id, entityId, smallId, ext, name, shortDefinition)) }
            } finally { statement.close() }
            list
        }
        1 -> {
            val statement = connection.prepare(sql)
            val list = ArrayList<String>()
            // Only the first column of each row is read.
            try { query.getBindingFunction().invoke(statement); while (statement.step()) { list.add(statement.getText(0)) } } finally { statement.close() }
            list
        }
        else -> {
            val statement = connection.prepare(sql)
            var z = false
            // Only the first row is checked. A value of 2 gives true, 0 gives false, and no rows
            // at all gives false.
            try { query.getBindingFunction().invoke(statement); val z1 = statement.step(); if (z1) { z = (statement.getLong(0).toInt() != 0) } } finally { statement.close() }
            z
        }
    }
}
