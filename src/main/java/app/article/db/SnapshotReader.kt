/*
 * Reads user data out of an existing database file into the shared OldData: favorite URLs first,
 * then watch-later link URLs, then history URLs. The watch-later and history queries run only when
 * setup reports that their table exists. Cancellation is checked on every row and between queries,
 * and the results are later written back by SnapshotTransactionRunner.
 */
package app.article.db

import io.requery.android.database.sqlite.SQLiteDatabase
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class SnapshotReader(
    private val file: File,
    private val setup: FtsDatabaseManager,
    private val snapshot: OldData,
) {
    suspend fun read() {
        // use closes the database even when cancellation throws midway; URLs already added to
        // snapshot stay there.
        SQLiteDatabase.openDatabase(file.absolutePath, null, 1).use { database ->
            database.rawQuery("select Url from dictionary where is_favorites>0", null).use { favoritesCursor ->
                if (favoritesCursor.moveToFirst()) {
                    do {
                        coroutineContext.ensureActive()
                        snapshot.favorites.add(favoritesCursor.getString(0))
                    } while (favoritesCursor.moveToNext())
                }
            }
            coroutineContext.ensureActive()

            // The table is checked first because rawQuery on a missing table would throw instead
            // of returning no rows.
            if (with(setup) { database.tableExists("watchLater") }) {
                // DISTINCT returns each link URL once, sorted alphabetically by LinkUrl.
                database.rawQuery("\n                                SELECT Distinct LinkUrl\n                                FROM watchLater w\n                                INNER JOIN linksInfo l ON l._id=w.id\n                                ORDER BY LinkUrl\n                            ", null).use { laterCursor ->
                    if (laterCursor.moveToFirst()) {
                        do {
                            coroutineContext.ensureActive()
                            snapshot.watchLater.add(laterCursor.getString(0))
                        } while (laterCursor.moveToNext())
                    }
                }
            }
            coroutineContext.ensureActive()

            if (with(setup) { database.tableExists("history") }) {
                // Rows are ordered by history row id, and HistoryWriter later replays them in this
                // order.
                database.rawQuery("\n                                SELECT Distinct d.Url\n                                FROM history h\n                                INNER JOIN dictionary d ON d._id=h.itemId\n                                ORDER BY h._id\n                            ", null).use { historyCursor ->
                    if (historyCursor.moveToFirst()) {
                        do {
                            coroutineContext.ensureActive()
                            snapshot.histories.add(historyCursor.getString(0))
                        } while (historyCursor.moveToNext())
                    }
                }
            }
        }
    }
}
