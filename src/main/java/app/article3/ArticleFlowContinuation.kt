package app.article3

import app.data.query.ArticleDataReader
import app.data.query.ArticleDatabase2
import app.flow.FlowFactory
import kotlin.jvm.internal.E_2

/**
 * Returns the first value of an observable query on the article_data table.
 */
internal suspend fun articleFlow(articleDatabase2: ArticleDatabase2): Any? = FlowFactory.firstValue(
    E_2.t(articleDatabase2.roomDatabase, false, arrayOf("article_data"), ArticleDataReader(articleDatabase2, 1))
)
