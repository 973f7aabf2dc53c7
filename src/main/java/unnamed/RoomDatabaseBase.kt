package unnamed

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection

/**
 * The base of the Java databases (AgentsDatabase, DreamDatabase): a Room database that empties the
 * tables its [TableInvalidationTracker] watches.
 */
abstract class RoomDatabaseBase : RoomDatabase() {
    override fun clearAllTables() {
        performClear(true, *(invalidationTracker as TableInvalidationTracker).tables)
    }

    /** Called by the open delegate once the connection is open. */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }
}
