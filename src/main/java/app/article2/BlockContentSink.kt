package app.article2

import android.util.Log

/**
 * Failure handler of a block content read: logs the failure and gives no text (null).
 */
class BlockContentSink : suspend (Throwable) -> String? {
    override suspend fun invoke(error: Throwable): String? {
        Log.e("DefaultArticleRepository", "block content load failed", error)
        return null
    }
}
