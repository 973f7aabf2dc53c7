/*
 * Implements SupportSQLiteOpenHelper by delegating to a helper that is created lazily from
 * ServiceFactory(this, 6). No delegate exists until a database is first requested.
 */
package app.database2

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback
import app.data.question.ServiceFactory

internal class DatabaseOpenHelper(
    private val context: Context,
    private val name: String?,
    private val callback: Callback,
    private val debugMode: Boolean,
    private val strictMode: Boolean,
) : SupportSQLiteOpenHelper {
    private val openHelper = lazy(ServiceFactory(this, 6))
    private var writeAheadLoggingEnabled: Boolean = false

    override fun close() {
        // Closing before first use does nothing, which avoids creating the delegate only to close
        // it.
        if(openHelper.isInitialized()) openHelper.value.close()
    }

    override fun getDatabaseName(): String? {
        return name
    }

    override fun getReadableDatabase(): SupportSQLiteDatabase {
        return openHelper.value.getDatabase(false)
    }

    override fun getWritableDatabase(): SupportSQLiteDatabase {
        return openHelper.value.getDatabase(true)
    }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        if(openHelper.isInitialized()) openHelper.value.setWriteAheadLoggingEnabled(enabled)
        // The flag is recorded even before the delegate exists, and it is passed on right away
        // only when the delegate is already created.
        writeAheadLoggingEnabled = enabled
    }

}
