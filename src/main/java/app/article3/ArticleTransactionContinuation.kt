package app.article3

import app.data.query.ArticleDataReader
import app.data.query.ArticleDatabase2
import androidx.room.util.performSuspending

// Read-only query run inside a transaction.
internal suspend fun runArticleTransaction(articleDatabase2: ArticleDatabase2, pictogramSelector: PictogramSelector): Any? =
    performSuspending(articleDatabase2.roomDatabase, true, true, ArticleDataReader(articleDatabase2, 0))
