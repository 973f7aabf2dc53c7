package app.article3

import app.content.db.SuspendWriteList
import app.recommend.RecommendedItem
import com.core.database.article.ArticleDatabase
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.m_2

/**
 * articles must be an ArrayList because it is handed to SuspendWriteList.
 */
internal suspend fun saveArticles(
    database: ArticleDatabase,
    articles: ArrayList<RecommendedItem>,
) {
    // Returns once the helper resumes the continuation, or returns directly if the helper finishes
    // without suspending.
    val categoryDao = database.getCategoryDao()
    // The transaction helper takes the continuation as its second argument.
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        m_2.c0(categoryDao.roomDatabase, continuation, SuspendWriteList(categoryDao, articles, null))
    }
}
