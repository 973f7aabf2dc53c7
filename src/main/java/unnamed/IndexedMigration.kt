package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * One step of AgentsDatabase's chain 1 to 4 ([kind] 10, 11, 12): it brings the tables to the
 * schema the chain ends at, creating those still missing.
 */
class IndexedMigration(startVersion: Int, endVersion: Int, val kind: Int) : Migration(startVersion, endVersion) {
    override fun migrate(connection: SQLiteConnection) {
        DatabaseOpenDelegate.AGENTS_TABLES.forEach { connection.execSQL(it) }
    }
}
