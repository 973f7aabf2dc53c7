package app.refresh

import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection

/**
 * Reads a table's shape as the database reports it, for comparison with the expected one.
 */
object CursorUtil {
    fun readTableInfo(connection: SQLiteConnection, tableName: String): TableInfo =
        TableInfo.read(connection, tableName)
}
