package app.article3

import app.content.db.QueryFunction
import app.content.db.writeAll
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import recommendation.RecommendedItem
import com.core.database.article.ArticleDatabase

/**
 * articles replace the rows of user_recommendations in one transaction.
 */
internal suspend fun saveArticles(
    database: ArticleDatabase,
    articles: ArrayList<RecommendedItem>,
) {
    val categoryDao = database.getCategoryDao()
    performInTransactionSuspending(categoryDao.dispatcher) {
        // The new list replaces the previous recommendations.
        performSuspending(categoryDao.dispatcher, false, true, QueryFunction(0))
        categoryDao.writeAll(articles)
    }
}
