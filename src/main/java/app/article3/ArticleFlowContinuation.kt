/*
 * Builds a Room flow over the article_data table with ArticleDataReader and returns the value
 * FlowFactory.firstValue takes from it.
 */
package app.article3

import app.data.query.ArticleDataReader
import app.data.query.ArticleDatabase2
import app.flow.FlowFactory
import androidx.room.coroutines.createFlow

internal suspend fun articleFlow(articleDatabase2: ArticleDatabase2): Any? = FlowFactory.firstValue(
    createFlow(articleDatabase2.roomDatabase, false, arrayOf("article_data"), ArticleDataReader(articleDatabase2, 1))
)
