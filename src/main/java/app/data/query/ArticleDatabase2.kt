package app.data.query

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.data.question.QuestionQueryReader
import app.data.value.ArticleData
import app.embedding.EmbeddingInsertAdapter

/**
 * DAO of the article database's history and article data tables (`history`, `article_data`); its
 * queries (ArticleDataReader) run on [roomDatabase].
 */
class ArticleDatabase2(@JvmField val roomDatabase: RoomDatabase) {

    /** The article data (unit embedding) of [entityId]; null while it has none. */
    suspend fun getRawArticle(entityId: Int): ArticleData? =
        performSuspending(roomDatabase, true, false, QuestionQueryReader(entityId, 2, this)) as ArticleData?

    /** Writes the articles' embeddings (ArticleData rows) in one transaction, replacing rows of the same entity. */
    suspend fun syncHistory(list: List<*>) {
        performSuspending(roomDatabase, false, true) { connection -> EmbeddingInsertAdapter(this, 1).insert(connection, list) }
    }
}
