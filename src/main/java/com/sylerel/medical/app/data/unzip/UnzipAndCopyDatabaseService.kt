/*
 * Extracts the main database, plus the fulltext database when the start intent asks for it,
 * through AppDatabase. It then opens each database to run an integrity check, closes them, and
 * sends one final status broadcast. Status codes carried by the broadcasts are 1 for in progress,
 * 2 for success and 3 for error. Any failure adds localized text to a shared error string, and the
 * final status is derived from whether that string is empty.
 */
package com.sylerel.medical.app.data.unzip

import android.app.IntentService
import android.content.Intent
import android.database.sqlite.SQLiteException
import com.sylerel.medical.app.R
import config.RemoteConfigManager
import database.AppDatabase
import io.requery.android.database.sqlite.SQLiteDatabase
import logging.AppLogger
import logging.LogLevel

class UnzipAndCopyDatabaseService : IntentService("UnzipAndCopyDatabaseService") {

    companion object {
        /**
         * Zero status value; the shown handlers send only 1 (in sendStep), 2 or 3.
         */
        const val STATUS_IDLE = 0
    }

    fun sendStatusBroadcast(progress: Int, processStatus: Int, step: String, message: String) {
        val intent = Intent("com.sylerel.medical.app.data.unzip.action.STATUS").apply {
            putExtra("progress", progress)
            putExtra("process_status", processStatus)
            putExtra("step", step)
            putExtra("message", message)
            // Setting the package makes the broadcast explicit, so only receivers inside that
            // package get it.
            `package` = RemoteConfigManager.getContext().packageName
        }
        sendBroadcast(intent)
    }

    /**
     * Reports progress with status 1 and an empty message.
     */
    fun sendStep(progress: Int, nameStep: String) {
        // 1 - распаковка в процессе
        sendStatusBroadcast(progress, 1, nameStep, "")
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            when (intent.action) {
                "com.sylerel.medical.app.data.unzip.action.ACTION_START_UNZIP" -> {
                    // Defaults to false when the extra is absent, so only the main database is
                    // processed.
                    val withFulltextSearch: Boolean = intent.getBooleanExtra("withFulltextSearch", false);
                    AppLogger.isLoggable(4)
                    val database = RemoteConfigManager.getComponent().databaseProvider.get() as AppDatabase
                    // Collects failure text; a main and a fulltext integrity failure together
                    // append the same string twice.
                    var err = ""
                    try {
                        AppLogger.isLoggable(4)
                        // Распаковка MAIN-базы данных
                        database.unzipDatabase(this)
                        AppLogger.isLoggable(4)

                        if (withFulltextSearch) {
                            database.unzipFulltextDatabase(this)
                        }
                        AppLogger.isLoggable(4)
                        AppLogger.isLoggable(4)
                        // Catches only SQLiteException from opening and checking, so extraction
                        // errors reach the outer Throwable catch instead.
                        try {
                            database.openMainDatabase()
                            val mainDatabase: SQLiteDatabase? = database.mainDatabase
                            // A null main database throws here, which the outer catch turns into
                            // an error status.
                            val isIntegrityOk = mainDatabase!!.isDatabaseIntegrityOk
                            if (!isIntegrityOk) err += resources.getString(R.string.database_failure)
                            if (withFulltextSearch) {
                                database.openFulltextDatabase()
                                val fulltextDb: SQLiteDatabase? = database.fulltextDatabase
                                val isFulltextIntegrityOk = fulltextDb?.isDatabaseIntegrityOk
                                // Null (no fulltext database) is not counted as a failure; only an
                                // explicit false is.
                                if (isFulltextIntegrityOk == false) err += resources.getString(R.string.database_failure)
                            }
                            database.closeDatabases()
                        } catch (e: SQLiteException) {
                            AppLogger.logError("UNZIP", e, LogLevel.WARNING)
                            err += resources.getString(R.string.database_failure)
                        }
                        AppLogger.isLoggable(4)
                        // Runs again so the databases are also closed when the inner catch skipped
                        // the first close.
                        database.closeDatabases()
                    } catch (e: Throwable) {
                        AppLogger.logError("UNZIP", e, LogLevel.ERROR)
                        err += resources.getString(R.string.database_failure)
                    }
                    AppLogger.isLoggable(4)
                    // 2 - успешно, 3 - ошибка
                    val unzipStatus: Int = if (!err.isEmpty()) 3 else 2
                    sendStatusBroadcast(100, unzipStatus, "", err)
                }
            }
        }
    }
}
