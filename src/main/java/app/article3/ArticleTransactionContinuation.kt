package app.article3

import app.data.query.ArticleDataReader
import app.data.query.ArticleDatabase2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.m_2

// Read-only query run inside a transaction; the helper takes the continuation as its second argument.
internal suspend fun runArticleTransaction(articleDatabase2: ArticleDatabase2, pictogramSelector: PictogramSelector): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
    m_2.d0(articleDatabase2.roomDatabase, continuation, ArticleDataReader(articleDatabase2, 0), true, true)
}
