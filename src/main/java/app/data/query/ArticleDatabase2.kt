package app.data.query

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.embedding.EmbeddingInsertAdapter

/**
 * DAO of the article database's history and article data tables (`history`, `article_data`); its
 * queries (ArticleDataReader) run on [roomDatabase].
 */
class ArticleDatabase2(@JvmField val roomDatabase: RoomDatabase) {

    /** Writes the articles' embeddings (ArticleData rows) in one transaction, replacing rows of the same entity. */
    suspend fun syncHistory(list: List<*>) {
        performSuspending(roomDatabase, false, true) { connection -> EmbeddingInsertAdapter(this, 1).insert(connection, list) }
    }
}
