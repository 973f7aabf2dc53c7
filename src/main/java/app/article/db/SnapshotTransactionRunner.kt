package app.article.db

import app.flow.FlowBuilders
import io.requery.android.database.sqlite.SQLiteDatabase
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class SnapshotTransactionRunner(private val file: File, private val input: OldUserData) {
    suspend fun run() {
        // Each list gets its own transaction, so a failure in a later one leaves earlier ones as
        // they ended. use closes the database even when a step throws.
        SQLiteDatabase.openDatabase(file.absolutePath, null, 2).use { database ->
            database.beginTransaction()
            FlowBuilders.runWithHandlers(
                FavoritesWriter(database, input),
                FavoritesInsertFailureLogger(2),
                TransactionEndAction(database),
            )
            // Cancellation is checked before the next transaction begins, so no new transaction
            // starts after cancellation.
            coroutineContext.ensureActive()

            database.beginTransaction()
            FlowBuilders.runWithHandlers(
                WatchLaterWriter(database, input),
                WatchLaterFailureLogger(2),
                TransactionEndCleanup(database),
            )
            coroutineContext.ensureActive()

            database.beginTransaction()
            FlowBuilders.runWithHandlers(
                HistoryWriter(database, input),
                HistoriesFailureLogger(2),
                TransactionEndFallback(database),
            )
        }
    }
}
