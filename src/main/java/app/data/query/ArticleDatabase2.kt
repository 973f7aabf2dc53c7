package app.data.query

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.data.question.QuestionQueryReader
import app.data.value.ArticleData

/**
 * DAO of the article database's history and article data tables (`history`, `article_data`); its
 * queries (ArticleDataReader) run on [roomDatabase].
 */
class ArticleDatabase2(@JvmField val roomDatabase: RoomDatabase) {

    /** The article data (unit embedding) of [entityId]; null while it has none. */
    suspend fun getRawArticle(entityId: Int): ArticleData? =
        performSuspending(roomDatabase, true, false, QuestionQueryReader(entityId, 2, this)) as ArticleData?
}
