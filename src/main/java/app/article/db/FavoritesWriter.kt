/*
 * Flags every URL in snapshot.favorites as a favorite in the dictionary table, reusing one
 * compiled UPDATE for each row. It expects a transaction the caller has already begun and marks it
 * successful only after the loop completes.
 */
package app.article.db

import io.requery.android.database.sqlite.SQLiteDatabase
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class FavoritesWriter(private val database: SQLiteDatabase, private val snapshot: OldData) {
    suspend fun write() {
        val statement = database.compileStatement("UPDATE dictionary SET is_favorites = 1 WHERE url = ?")
        try {
            val iterator = snapshot.favorites.iterator()
            while (iterator.hasNext()) {
                val url = iterator.next()
                // Clearing the bindings stops the previous URL from carrying over; a URL with no
                // matching row updates nothing.
                statement.clearBindings()
                statement.bindString(1, url)
                statement.execute()
                // A cancellation thrown here skips setTransactionSuccessful, so a partial run is
                // never marked successful.
                coroutineContext.ensureActive()
            }
        } finally {
            statement.close()
        }
        database.setTransactionSuccessful()
    }
}
