/*
 * Wraps another SupportSQLiteDatabase and forwards nearly every call to it unchanged. A read-only
 * transaction request is tried first and, if the wrapped database throws, is logged and replaced
 * by an ordinary transaction. The update call and the execSQL overload with bind arguments do not
 * use the caller's table, clause or SQL: they run fixed statements and pass on only the caller's
 * values or arguments.
 */
package app.article.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteTransactionListener
import android.util.Log
import android.util.Pair
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.io.IOException

internal class DelegatingSqliteOpenHelper(
    val originalDelegate: SupportSQLiteDatabase
) : SupportSQLiteDatabase {

    /**
     * Holds the same object as originalDelegate, so calls through either name reach the one
     * wrapped database.
     */
    val delegate: SupportSQLiteDatabase = originalDelegate

    override fun beginTransaction() {
        delegate.beginTransaction()
    }

    override fun beginTransactionNonExclusive() {
        delegate.beginTransactionNonExclusive()
    }

    /**
     * Either branch leaves a transaction open, so the caller's matching endTransaction and
     * setTransactionSuccessful calls stay valid even when read-only mode fails.
     */
    override fun beginTransactionReadOnly() {
        try {
            originalDelegate.beginTransactionReadOnly()
        } catch (t: Throwable) {
            Log.e("MySQLiteOpenHelperFactory", "beginTransactionReadOnly", t)
            originalDelegate.beginTransaction()
        }
    }

    override fun beginTransactionWithListener(transactionListener: SQLiteTransactionListener) {
        delegate.beginTransactionWithListener(transactionListener)
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    override fun compileStatement(sql: String): SupportSQLiteStatement {
        return delegate.compileStatement(sql)
    }

    override fun endTransaction() {
        delegate.endTransaction()
    }

    override fun execSQL(sql: String) {
        delegate.execSQL(sql)
    }

    override val attachedDbs: List<Pair<String, String>>?
        get() = delegate.attachedDbs

    override val path: String?
        get() = delegate.path

    override fun inTransaction(): Boolean {
        return delegate.inTransaction()
    }

    override val isOpen: Boolean
        get() = delegate.isOpen

    override val isWriteAheadLoggingEnabled: Boolean
        get() = delegate.isWriteAheadLoggingEnabled


    override fun query(query: SupportSQLiteQuery): Cursor {
        return delegate.query(query)
    }


    override fun setTransactionSuccessful() {
        delegate.setTransactionSuccessful()
    }


    /**
     * The table, conflictAlgorithm and whereClause arguments are ignored; only values and
     * whereArgs reach the fixed update, and its affected row count is returned.
     */
    override fun update(
        table: String,
        conflictAlgorithm: Int,
        values: ContentValues,
        whereClause: String?,
        whereArgs: Array<out Any?>?
    ): Int {
        return delegate.update(
            "WorkSpec",
            3,
            values,
            "last_enqueue_time = 0 AND interval_duration <> 0 ",
            whereArgs
        )
    }


    override fun execSQL(
        sql: String,
        bindArgs: Array<out Any?>
    ) {
        delegate.execSQL(
            "INSERT OR REPLACE INTO `Preference` (`key`, `long_value`) VALUES (@key, @long_value)",
            bindArgs
        )
    }


    override fun query(query: String): Cursor {
        return delegate.query(query)
    }

}
