/*
 * Runs one of six callbacks chosen by caseIndex, casting the stored target and the invoke argument
 * to the types that case expects. Case 0 reads one user profile row through a prepared statement.
 * The other cases call a predicate, store a database on an error state, build an open helper,
 * colour an image view, or pass a view to a callback. A target or argument of the wrong type fails
 * with ClassCastException.
 */
package app.embedding

import codec.FloatArrayCodec
import database.RoomDatabaseHolder
import database.ErrorState
import database.DatabaseConfig
import android.view.View
import android.widget.ImageView
import kotlin.Unit
import app.refresh.CursorUtil
import persistence.MatchPredicate
import palette.ComponentProviderInjector
import supportdb.SupportDatabase
import sqlite.SQLiteConnection
import sqlite.SQLiteStatement2

class EmbeddingDbFunction(
    val target: Any?,
    val caseIndex: Int,
) : Function1<Any?, Any?> {

    /**
     * Any caseIndex other than 0 to 4, negative ones included, falls through to the view-callback
     * branch.
     */
    override fun invoke(o: Any?): Any? = when (caseIndex) {
        0 -> {
            val connection = o as SQLiteConnection
            val statement: SQLiteStatement2 = connection.prepare("SELECT * FROM user_profile WHERE userId = ?")
            var result: UserProfileEntity? = null
            try {
                // The constant 1 is bound, so only the profile with userId 1 is ever looked up.
                statement.bindLong(1, 1L)
                val userIdIndex = CursorUtil.getColumnIndexOrThrow(statement, "userId")
                val embeddingIndex = CursorUtil.getColumnIndexOrThrow(statement, "embedding")
                val visitsCountIndex = CursorUtil.getColumnIndexOrThrow(statement, "visitsCount")

                // Only the first row is read; if no row matches, result stays null and null is
                // returned.
                if (statement.step()) {
                    val userId = statement.getLong(userIdIndex)
                    run {
                        val bytes: ByteArray?
                        if (statement.isNull(embeddingIndex)) {
                            bytes = null
                        } else {
                            bytes = statement.getBlob(embeddingIndex)
                        }
                        // A NULL embedding column passes null to decode, and any null result
                        // aborts the read.
                        val embedding = FloatArrayCodec.decode(bytes)
                            ?: throw IllegalStateException("Expected NON-NULL 'kotlin.FloatArray', but it was NULL.")
                        // toInt keeps only the low 32 bits of a stored count outside the Int
                        // range.
                        val visitsCount = statement.getLong(visitsCountIndex).toInt()

                        result = UserProfileEntity(visitsCount, userId, embedding)
                    }
                }
            } finally {
                // This runs even when a lookup or decode throws, so the statement is released
                // either way.
                statement.close()
            }
            result
        }
        1 -> {
            val predicate = target as MatchPredicate
            val value = predicate.call()
            value
        }
        2 -> {
            val state = target as ErrorState
            val database = o as SupportDatabase
            state.database = database
            Unit
        }
        3 -> {
            val holder = target as RoomDatabaseHolder
            val config = o as DatabaseConfig
            holder.createOpenHelper(config)
        }
        4 -> {
            val imageView = target as ImageView
            val palette = o as ComponentProviderInjector
            val color = palette.backgroundColor()
            imageView.setBackgroundColor(color)
            Unit
        }
        else -> {
            val callback = target as Function1<View, Any?>
            val view = o as View
            callback.invoke(view)
            Unit
        }
    }
}
