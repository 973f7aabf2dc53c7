/*
 * Restores watch-later entries from the URLs in snapshot.watchLater by looking up each URL's
 * linksInfo _id and inserting it into watchLater. It runs inside a transaction the caller has
 * begun and marks it successful only when every URL has been processed.
 */
package app.article.db

import io.requery.android.database.sqlite.SQLiteDatabase
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class WatchLaterWriter(private val database: SQLiteDatabase, private val snapshot: OldData) {
    suspend fun write() {
        val statement = database.compileStatement("INSERT OR REPLACE INTO watchLater (id)\nSELECT l._id\nFROM linksInfo l\nWHERE l.LinkUrl = ?")
        try {
            val iterator = snapshot.watchLater.iterator()
            while (iterator.hasNext()) {
                val url = iterator.next()
                statement.clearBindings()
                statement.bindString(1, url)
                // A URL with no linksInfo row makes the SELECT empty, so nothing is inserted for
                // it; a conflicting id is replaced.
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
