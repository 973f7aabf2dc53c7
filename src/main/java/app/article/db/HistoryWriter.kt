/*
 * Rebuilds history rows from the URLs in snapshot.histories by looking up each URL's dictionary
 * _id and inserting it, in the order the snapshot iterates. It relies on a transaction the caller
 * has begun and marks it successful only after every URL has been processed.
 */
package app.article.db

import io.requery.android.database.sqlite.SQLiteDatabase
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class HistoryWriter(private val database: SQLiteDatabase, private val snapshot: OldData) {
    suspend fun write() {
        val statement = database.compileStatement("INSERT OR REPLACE INTO history (itemId)\nSELECT d._id\nFROM dictionary d\nWHERE d.Url = ?")
        try {
            val iterator = snapshot.histories.iterator()
            while (iterator.hasNext()) {
                val url = iterator.next()
                statement.clearBindings()
                statement.bindString(1, url)
                // When no dictionary row has this Url, the SELECT yields no rows and nothing is
                // inserted; an existing row that conflicts is replaced instead of failing.
                statement.execute()
                // A cancellation thrown here skips setTransactionSuccessful below.
                coroutineContext.ensureActive()
            }
        } finally {
            statement.close()
        }
        database.setTransactionSuccessful()
    }
}
