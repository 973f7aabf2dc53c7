package unnamed

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase

/**
 * Room's invalidation tracker over [tables]; the names are kept for clearAllTables.
 */
class TableInvalidationTracker(
    database: RoomDatabase,
    shadowTables: Map<String, String>,
    viewTables: Map<String, Set<String>>,
    vararg val tables: String,
) : InvalidationTracker(database, shadowTables, viewTables, *tables)
