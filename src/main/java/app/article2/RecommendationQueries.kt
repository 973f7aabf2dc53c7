package app.article2

import androidx.room.util.performSuspending
import app.content.db.TaskGroup
import recommendation.ShownRecommendation

// The recommendation reads and deletes of the category DAO (TaskGroup), on the recommendation tables.
/** True when entityId has content recommendations. */
internal suspend fun TaskGroup.hasRecommendations(entityId: Int): Boolean =
    performSuspending(dispatcher, true, false) { connection ->
        val statement = connection.prepare("SELECT EXISTS(SELECT 1 FROM content_recommendations WHERE entityId = ?)")
        try { statement.bindLong(1, entityId.toLong()); statement.step() && statement.getLong(0) != 0L } finally { statement.close() }
    }

/** Deletes the shown mark of shown.entity. */
internal suspend fun TaskGroup.deleteLastShown(shown: ShownRecommendation) {
    performSuspending(dispatcher, false, true) { connection ->
        val statement = connection.prepare("DELETE FROM shown_recommendations WHERE entity = ?")
        try { statement.bindLong(1, shown.entity.toLong()); statement.step() } finally { statement.close() }
    }
}

/** Deletes content recommendations last updated before timeAgo. */
internal suspend fun TaskGroup.deleteOldRecommendation(timeAgo: Long) {
    performSuspending(dispatcher, false, true) { connection ->
        val statement = connection.prepare("DELETE FROM content_recommendations WHERE updatedAt < ?")
        try { statement.bindLong(1, timeAgo); statement.step() } finally { statement.close() }
    }
}
