/*
 * Writes the URLs collected in OldData back into a database file as three separate transactions,
 * one each for favorites, watch-later and history. Each step begins a transaction and passes
 * FlowBuilders.runWithHandlers a writer, a failure logger and an end action bound to the same
 * database. The cancellation checks between steps stop any later group from starting.
 */
package app.article.db

import app.util.FlowBuilders
import io.requery.android.database.sqlite.SQLiteDatabase
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class SnapshotTransactionRunner(private val file: File, private val input: OldData) {
    suspend fun run() {
        // use closes the database after all three steps, or when any of them throws.
        SQLiteDatabase.openDatabase(file.absolutePath, null, 2).use { database ->
            database.beginTransaction()
            FlowBuilders.runWithHandlers(
                FavoritesWriter(database, input)::write,
                FavoritesInsertFailureLogger(2, null) as suspend (Throwable) -> Unit,
                TransactionEndAction(database, null) as suspend () -> Unit,
            )
            // A cancellation here stops the watch-later and history steps before they begin, so
            // only the favorites step has been attempted.
            coroutineContext.ensureActive()

            database.beginTransaction()
            FlowBuilders.runWithHandlers(
                WatchLaterWriter(database, input)::write,
                WatchLaterFailureLogger(2, null) as suspend (Throwable) -> Unit,
                TransactionEndCleanup(database, null) as suspend () -> Unit,
            )
            coroutineContext.ensureActive()

            database.beginTransaction()
            FlowBuilders.runWithHandlers(
                HistoryWriter(database, input)::write,
                HistoriesFailureLogger(2, null) as suspend (Throwable) -> Unit,
                TransactionEndFallback(database, null) as suspend () -> Unit,
            )
        }
    }
}
