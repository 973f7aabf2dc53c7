// Part of the requery stand-in: requery ships its own SQLite build (with FTS5), which the platform's
// SQLite under Robolectric lacks. Room's databases opened through RequerySQLiteOpenHelperFactory are
// handed on to the SQLite build of sqlite-jdbc (org.xerial, FTS5 included) over one JDBC connection:
// the open helper's create/upgrade/open sequence, Android's nested transactions (the whole
// transaction commits only if every level was marked successful), statements and queries, each
// query's rows read into a MatrixCursor.
package io.requery.android.database.sqlite

import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.SQLException
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.util.Pair
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.sql.Connection
import java.sql.PreparedStatement
import java.util.Locale
import java.util.Properties
import java.util.concurrent.locks.ReentrantLock

/** Room's side of one database file: opened on first use, then created, upgraded or downgraded by the callback. */
internal class JdbcOpenHelper(
    private val configuration: SupportSQLiteOpenHelper.Configuration,
    private val databaseConfiguration: SQLiteDatabaseConfiguration,
) : SupportSQLiteOpenHelper {
    private var database: JdbcSQLiteDatabase? = null

    override val databaseName: String? get() = configuration.name

    /**
     * The setting is ignored and write-ahead logging is never turned on, whereas the platform's
     * open helper switches the journal mode on or off.
     */
    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {}

    override val writableDatabase: SupportSQLiteDatabase get() = synchronized(this) { database ?: open().also { database = it } }

    override val readableDatabase: SupportSQLiteDatabase get() = writableDatabase

    override fun close() = synchronized(this) { database?.close(); database = null }

    private fun open(): JdbcSQLiteDatabase {
        val callback = configuration.callback
        val db = JdbcSQLiteDatabase(databaseConfiguration)
        callback.onConfigure(db)
        val version = db.version
        if (version != callback.version) {
            db.beginTransaction()
            try {
                when {
                    version == 0 -> callback.onCreate(db)
                    version < callback.version -> callback.onUpgrade(db, version, callback.version)
                    else -> callback.onDowngrade(db, version, callback.version)
                }
                db.version = callback.version
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
        callback.onOpen(db)
        return db
    }
}

internal class JdbcSQLiteDatabase(configuration: SQLiteDatabaseConfiguration) : SupportSQLiteDatabase {
    private val file = configuration.path
    private val connection: Connection = org.sqlite.JDBC.createConnection("jdbc:sqlite:" + file, Properties())
    private val lock = ReentrantLock()
    /** One entry per open transaction level: whether that level was marked successful. */
    private val levels = ArrayList<Boolean>()
    private var failed = false
    private var listener: SQLiteTransactionListener? = null

    init {
        for ((name, function) in configuration.customScalarFunctions) {
            org.sqlite.Function.create(connection, name, object : org.sqlite.Function() {
                override fun xFunc() = result(function.apply(value_text(0)))
            })
        }
    }

    private fun <T> sql(block: () -> T): T = try { block() } catch (e: java.sql.SQLException) { throw SQLException(e.message, e) }

    private fun prepare(sql: String, args: List<Any?>): PreparedStatement = sql {
        connection.prepareStatement(sql).also { statement ->
            args.forEachIndexed { i, arg ->
                when (arg) {
                    null -> statement.setNull(i + 1, java.sql.Types.NULL)
                    is ByteArray -> statement.setBytes(i + 1, arg)
                    is Double, is Float -> statement.setDouble(i + 1, (arg as Number).toDouble())
                    is Number -> statement.setLong(i + 1, arg.toLong())
                    is Boolean -> statement.setLong(i + 1, if (arg) 1 else 0)
                    else -> statement.setString(i + 1, arg.toString())
                }
            }
        }
    }

    /** Runs [sql] and reads all its rows, each value as SQLite typed it. */
    private fun rows(sql: String, args: List<Any?>): Cursor = sql {
        prepare(sql, args).use { statement ->
            if (!statement.execute()) return@use MatrixCursor(arrayOf())
            statement.resultSet.use { result ->
                val meta = result.metaData
                val cursor = MatrixCursor(Array(meta.columnCount) { meta.getColumnLabel(it + 1) })
                while (result.next()) {
                    cursor.addRow(Array(meta.columnCount) { result.getObject(it + 1) })
                }
                cursor
            }
        }
    }

    /** Runs a statement that changes rows: the number changed, and the last inserted row id (-1 when none). */
    private fun change(sql: String, args: List<Any?>): LongArray = sql {
        prepare(sql, args).use { it.execute() }
        connection.createStatement().use { statement ->
            statement.executeQuery("SELECT changes(), last_insert_rowid()").use { it.next(); longArrayOf(it.getLong(1), if (it.getLong(1) > 0) it.getLong(2) else -1) }
        }
    }

    override fun compileStatement(sql: String): SupportSQLiteStatement = Statement(sql)

    /**
     * Exclusive begins also run BEGIN IMMEDIATE, the same as the non-exclusive ones, whereas the
     * platform's exclusive begin runs BEGIN EXCLUSIVE.
     */
    override fun beginTransaction() = begin(null)

    override fun beginTransactionNonExclusive() = begin(null)

    override fun beginTransactionWithListenerNonExclusive(transactionListener: SQLiteTransactionListener) = begin(transactionListener)

    override fun beginTransactionWithListener(transactionListener: SQLiteTransactionListener) = begin(transactionListener)

    private fun begin(transactionListener: SQLiteTransactionListener?) {
        lock.lock()
        if (levels.isEmpty()) {
            execSQL("BEGIN IMMEDIATE")
            failed = false
            listener = transactionListener
            transactionListener?.onBegin()
        }
        levels.add(false)
    }

    override fun setTransactionSuccessful() {
        // Marking the same level a second time just sets it again, whereas the platform throws
        // IllegalStateException when the transaction is already marked successful.
        levels[levels.size - 1] = true
    }

    override fun endTransaction() {
        try {
            if (!levels.removeAt(levels.size - 1)) failed = true
            if (levels.isEmpty()) {
                if (failed) listener?.onRollback() else listener?.onCommit()
                execSQL(if (failed) "ROLLBACK" else "COMMIT")
            }
        } finally {
            lock.unlock()
        }
    }

    /** As the platform's, per thread: a transaction holds the lock from its begin to its end. */
    override fun inTransaction(): Boolean = lock.isHeldByCurrentThread && levels.isNotEmpty()

    override val isDbLockedByCurrentThread: Boolean get() = lock.isHeldByCurrentThread

    /**
     * This never yields, whereas the platform ends and restarts the transaction when another
     * thread is waiting for the database.
     */
    override fun yieldIfContendedSafely(): Boolean = false

    override fun yieldIfContendedSafely(sleepAfterYieldDelayMillis: Long): Boolean = false

    override var version: Int
        get() = query("PRAGMA user_version").use { it.moveToFirst(); it.getInt(0) }
        set(value) = execSQL("PRAGMA user_version = $value")

    override val maximumSize: Long get() = query("PRAGMA max_page_count").use { it.moveToFirst(); it.getLong(0) } * pageSize

    override fun setMaximumSize(numBytes: Long): Long {
        execSQL("PRAGMA max_page_count = ${(numBytes + pageSize - 1) / pageSize}")
        return maximumSize
    }

    override var pageSize: Long
        get() = query("PRAGMA page_size").use { it.moveToFirst(); it.getLong(0) }
        set(value) = execSQL("PRAGMA page_size = $value")

    override fun query(query: String): Cursor = rows(query, emptyList())

    override fun query(query: String, bindArgs: Array<out Any?>): Cursor = rows(query, bindArgs.toList())

    override fun query(query: SupportSQLiteQuery): Cursor = Statement(query.sql).let { query.bindTo(it); rows(query.sql, it.args) }

    /**
     * The cancellation signal is ignored, unlike the platform, which stops the query once it is
     * cancelled.
     */
    override fun query(query: SupportSQLiteQuery, cancellationSignal: CancellationSignal?): Cursor = query(query)

    override fun insert(table: String, conflictAlgorithm: Int, values: ContentValues): Long {
        val keys = values.keySet().toList()
        val sql = "INSERT${CONFLICT[conflictAlgorithm]} INTO $table (${keys.joinToString()}) VALUES (${keys.joinToString { "?" }})"
        return change(sql, keys.map { values.get(it) })[1]
    }

    override fun delete(table: String, whereClause: String?, whereArgs: Array<out Any?>?): Int =
        change("DELETE FROM $table" + (if (whereClause.isNullOrEmpty()) "" else " WHERE $whereClause"), whereArgs?.toList() ?: emptyList())[0].toInt()

    override fun update(table: String, conflictAlgorithm: Int, values: ContentValues, whereClause: String?, whereArgs: Array<out Any?>?): Int {
        val keys = values.keySet().toList()
        val sql = "UPDATE${CONFLICT[conflictAlgorithm]} $table SET ${keys.joinToString { "$it = ?" }}" +
            (if (whereClause.isNullOrEmpty()) "" else " WHERE $whereClause")
        return change(sql, keys.map { values.get(it) } + (whereArgs?.toList() ?: emptyList()))[0].toInt()
    }

    override fun execSQL(sql: String) = execSQL(sql, emptyArray())

    override fun execSQL(sql: String, bindArgs: Array<out Any?>) {
        sql { prepare(sql, bindArgs.toList()).use { it.execute() } }
    }

    override val isReadOnly: Boolean get() = false

    override val isOpen: Boolean get() = !connection.isClosed

    override fun needUpgrade(newVersion: Int): Boolean = newVersion > version

    override val path: String get() = file

    /**
     * The locale is ignored, whereas the platform uses it for the LOCALIZED collation.
     */
    override fun setLocale(locale: Locale) {}

    /**
     * The cache size is ignored and each statement is prepared anew, whereas the platform bounds
     * its prepared-statement cache.
     */
    override fun setMaxSqlCacheSize(cacheSize: Int) {}

    override fun setForeignKeyConstraintsEnabled(enabled: Boolean) = execSQL("PRAGMA foreign_keys = ${if (enabled) 1 else 0}")

    /**
     * Write-ahead logging can't be turned on here, so this always answers false, whereas the
     * platform switches the journal mode and answers true when it can.
     */
    override fun enableWriteAheadLogging(): Boolean = false

    override fun disableWriteAheadLogging() {}

    override val isWriteAheadLoggingEnabled: Boolean get() = false

    override val attachedDbs: List<Pair<String, String>>
        get() = query("PRAGMA database_list").use { c -> generateSequence { if (c.moveToNext()) Pair(c.getString(1), c.getString(2)) else null }.toList() }

    override val isDatabaseIntegrityOk: Boolean
        get() = query("PRAGMA integrity_check").use { it.moveToFirst() && it.getString(0) == "ok" }

    override fun close() = connection.close()

    /** A statement's SQL with its bound arguments, run when executed. */
    private inner class Statement(private val sql: String) : SupportSQLiteStatement, SupportSQLiteProgram {
        val args = ArrayList<Any?>()

        private fun bind(index: Int, value: Any?) {
            while (args.size < index) args.add(null)
            args[index - 1] = value
        }

        override fun bindNull(index: Int) = bind(index, null)
        override fun bindLong(index: Int, value: Long) = bind(index, value)
        override fun bindDouble(index: Int, value: Double) = bind(index, value)
        override fun bindString(index: Int, value: String) = bind(index, value)
        override fun bindBlob(index: Int, value: ByteArray) = bind(index, value)
        override fun clearBindings() = args.clear()
        override fun close() {}
        override fun execute() = execSQL(sql, args.toTypedArray())
        override fun executeUpdateDelete(): Int = change(sql, args)[0].toInt()
        override fun executeInsert(): Long = change(sql, args)[1]
        // An empty result throws android.database.SQLException rather than the platform's
        // SQLiteDoneException, so code that catches only the latter does not catch it.
        override fun simpleQueryForLong(): Long = rows(sql, args).use { if (it.moveToFirst()) it.getLong(0) else throw SQLException("no rows") }
        override fun simpleQueryForString(): String? = rows(sql, args).use { if (it.moveToFirst()) it.getString(0) else throw SQLException("no rows") }
    }

    private companion object {
        val CONFLICT = arrayOf("", " OR ROLLBACK", " OR ABORT", " OR FAIL", " OR IGNORE", " OR REPLACE")
    }
}
