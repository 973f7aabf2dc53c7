/*
 * Gives Room the open steps for two databases. The constructor picks a version and a list of
 * CREATE statements, and the identity hash is computed from that list. Creating runs every
 * statement and records the hash in room_master_table. Dropping and validation work on table names
 * cut from the same statements, so this one list drives all three.
 */
package unnamed

import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.core.database.agents.AgentsDatabase_Impl
import com.core.database.dream_interpretation.DreamDatabase_Impl
import java.security.MessageDigest

/**
 * Creates, drops, checks and opens the tables of AgentsDatabase (version 4, the end of its
 * migration chain) or DreamDatabase (version 1). The identity hash is the MD5 of the schema.
 */
class DatabaseOpenDelegate private constructor(
    private val database: RoomDatabaseBase,
    version: Int,
    private val tables: List<String>,
) : OpenDelegate(version, hash(tables), hash(tables)) {

    constructor(impl: AgentsDatabase_Impl) : this(impl, 4, AGENTS_TABLES)

    constructor(impl: DreamDatabase_Impl) : this(impl, 1, DREAM_TABLES)

    /**
     * The name between the first pair of backticks, so the sessions statement gives sessions;
     * being a getter, it is recomputed on each use.
     */
    private val names get() = tables.map { it.substringAfter('`').substringBefore('`') }

    override fun createAllTables(connection: SQLiteConnection) {
        tables.forEach { connection.execSQL(it) }
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row id 42 holds the hash, and INSERT OR REPLACE keeps a single row when the tables are
        // created again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '${hash(tables)}')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        names.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
    }

    override fun onCreate(connection: SQLiteConnection) {}

    override fun onOpen(connection: SQLiteConnection) {
        // Hands the open connection to the database so its invalidation tracker can start on it.
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {}

    override fun onPostMigrate(connection: SQLiteConnection) {}

    /** Each table of the schema must be there. */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        for (name in names) {
            val found = connection.prepare("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?").use {
                it.bindText(1, name)
                // step() is true only when the query returns a row, which means the table exists.
                it.step()
            }
            if (!found) return ValidationResult(false, "$name: table missing")
        }
        return ValidationResult(true, null)
    }

    companion object {
        val AGENTS_TABLES = listOf("sessions", "tasks", "chat_messages", "agents", "vehicles").map(::table)

        val DREAM_TABLES = listOf("dreams", "dream_symbols", "feedbacks").map(::table)

        private fun table(name: String) =
            "CREATE TABLE IF NOT EXISTS `$name` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"

        /**
         * The statements are joined with semicolons and hashed, each of the 16 digest bytes
         * becoming two lowercase hex digits, so the result has 32 characters and any edit to a
         * statement changes it.
         */
        private fun hash(tables: List<String>): String =
            MessageDigest.getInstance("MD5").digest(tables.joinToString(";").toByteArray())
                .joinToString("") { "%02x".format(it) }
    }
}
