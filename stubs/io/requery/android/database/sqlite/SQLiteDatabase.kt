// Stand-in for requery's SQLiteDatabase (sqlite-android is not on Maven Central): the members the
// app calls, each handed on to the platform's android.database.sqlite.SQLiteDatabase.
package io.requery.android.database.sqlite

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import android.database.sqlite.SQLiteTransactionListener
import java.io.Closeable

/**
 * Every call runs on the platform's SQLite rather than requery's own build, so SQL that only
 * requery's build accepts, such as FTS5 tables, can fail here where requery would run it.
 */
class SQLiteDatabase private constructor(
    private val database: android.database.sqlite.SQLiteDatabase,
) : Closeable {

    fun beginTransaction() = database.beginTransaction()

    fun beginTransactionWithListener(transactionListener: SQLiteTransactionListener) =
        database.beginTransactionWithListener(transactionListener)

    fun setTransactionSuccessful() = database.setTransactionSuccessful()

    fun endTransaction() = database.endTransaction()

    fun inTransaction(): Boolean = database.inTransaction()

    fun compileStatement(sql: String): SQLiteStatement = database.compileStatement(sql)

    fun execSQL(sql: String) = database.execSQL(sql)

    fun execSQL(sql: String, bindArgs: Array<out Any?>) = database.execSQL(sql, bindArgs)

    /** The arguments are bound as text, as the platform's rawQuery binds them. */
    fun rawQuery(sql: String, selectionArgs: Array<out Any?>?): Cursor =
        database.rawQuery(sql, selectionArgs?.map { it?.toString() }?.toTypedArray())

    fun query(sql: String): Cursor = database.rawQuery(sql, null)

    fun insert(table: String, nullColumnHack: String?, values: ContentValues): Long = database.insert(table, nullColumnHack, values)

    fun update(table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?): Int =
        database.update(table, values, whereClause, whereArgs)

    val isDatabaseIntegrityOk: Boolean get() = database.isDatabaseIntegrityOk

    fun isOpen(): Boolean = database.isOpen

    fun getPath(): String? = database.path

    override fun close() = database.close()

    companion object {
        const val OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE
        const val OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY
        const val CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY

        /** The flags are the platform's; the cursor factory is not used. */
        @JvmStatic
        fun openDatabase(path: String, factory: Any?, flags: Int): SQLiteDatabase =
            SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags))

        @JvmStatic
        fun openOrCreateDatabase(path: String, factory: Any?): SQLiteDatabase =
            openDatabase(path, factory, CREATE_IF_NECESSARY)
    }
}
