package app.article.db

import android.util.Log

/**
 * Logs a failure to write the previous database's user data (favourites, watch later, history)
 * into the new one.
 */
class RestoreFailureLogger : suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        Log.e("ArticleDatabaseProvider", "fillOldData restore failed", error)
    }
}
