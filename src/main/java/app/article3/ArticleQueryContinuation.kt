package app.article3

import com.core.database.article.ArticleDatabase
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.m_2
import org.bidon.unityads.impl.h_2

// Read-only query outside a transaction; the helper takes the continuation as its second argument.
internal suspend fun queryArticles(database: ArticleDatabase): Any? {
    val notificationDao = database.getNotificationDao()
    // fetchItems reads this result as a List<Int> of entity ids to leave out of the neighbor
    // search.
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        m_2.d0(notificationDao.roomDatabase, continuation, h_2(6), true, false)
    }
}
