/*
 * Runs ReadEntityIdsQuery on the notification DAO's Room database; loadRecommendations casts the
 * result to List<Int> of excluded ids.
 */
package app.article3

import com.core.database.article.ArticleDatabase
import androidx.room.util.performSuspending

// Read-only query outside a transaction.
internal suspend fun queryArticles(database: ArticleDatabase): Any? {
    val notificationDao = database.getNotificationDao()
    return performSuspending(notificationDao.roomDatabase, true, false, ReadEntityIdsQuery())
}
