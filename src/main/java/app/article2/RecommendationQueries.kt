package app.article2

import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import app.content.db.ContentQueries
import app.content.db.FilterType
import app.content.db.QueryFunction
import app.content.db.TaskGroup
import kotlinx.coroutines.flow.Flow
import recommendation.RecommendedItem
import recommendation.ShownRecommendation

// The recommendation queries of the recommendation DAO (TaskGroup: lane0 user_recommendations,
// lane1 content_recommendations, lane2 shown_recommendations), each on the query kept for it.
/** True when entityId was already shown as a recommendation (a row in shown_recommendations). */
internal suspend fun TaskGroup.hasRecommendations(entityId: Int): Boolean =
    performSuspending(dispatcher, true, false, ContentQueries(entityId, 0)) as Boolean

/** Records that shown.entity was shown (kept once per entity). */
internal suspend fun TaskGroup.deleteLastShown(shown: ShownRecommendation) {
    performSuspending(dispatcher, false, true) { connection -> lane2.insert(connection, shown) }
}

/** Deletes the shown marks older than timeAgo; returns how many were deleted. */
internal suspend fun TaskGroup.deleteOldRecommendation(timeAgo: Long): Int =
    performSuspending(dispatcher, false, true, FilterType.DeleteShownRecommendationsOlderThanWithCount(timeAgo)) as Int

/** The user's recommendations (user_recommendations), best score first; again after each change. */
@Suppress("UNCHECKED_CAST")
internal fun TaskGroup.getAll(): Flow<List<RecommendedItem>> =
    createFlow(dispatcher, false, arrayOf("user_recommendations")) { QueryFunction(1).invoke(it) as List<RecommendedItem> }
