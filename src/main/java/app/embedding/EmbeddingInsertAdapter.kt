/*
 * Binds an entity's fields to the three placeholders of an INSERT OR REPLACE statement. caseIndex
 * picks the entity: 0 means user profiles, and any other value means article data. createQuery and
 * bind must stay in step, because bind positions 1 to 3 follow the column order written in each
 * query.
 */
package app.embedding

import app.data.converter.FloatArrayCodec
import androidx.sqlite.SQLiteStatement as SQLiteStatement2
import androidx.room.EntityInsertAdapter as CollectionPreconditions
import app.data.value.ArticleData

class EmbeddingInsertAdapter(
    val owner: Any?,
    val caseIndex: Int,
) : CollectionPreconditions<Any?>() {

    override fun bind(statement: SQLiteStatement2, o: Any?) {
        when (caseIndex) {
            0 -> {
                val entity = o as UserProfileEntity
                statement.bindLong(1, entity.userId)
                val embedding = entity.embedding
                val bytes = FloatArrayCodec.encode(embedding)
                // When the codec returns no bytes, position 2 receives SQL NULL, so the embedding
                // column is stored as NULL.
                if (bytes == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindBlob(2, bytes)
                }
                statement.bindLong(3, entity.visitsCount.toLong())
            }
            else -> {
                val article = o as ArticleData
                statement.bindLong(1, article.entityId.toLong())
                val embedding = article.unitEmbedding
                val bytes = FloatArrayCodec.encode(embedding)
                if (bytes == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindBlob(2, bytes)
                }
                statement.bindLong(3, article.updatedAt)
            }
        }
    }

    override fun createQuery(): String = when (caseIndex) {
        // With OR REPLACE, SQLite first deletes any existing row that conflicts on a unique or
        // primary key and then inserts. Writing the same key twice therefore leaves a single row.
        0 -> "INSERT OR REPLACE INTO `user_profile` (`userId`,`embedding`,`visitsCount`) VALUES (?,?,?)"
        else -> "INSERT OR REPLACE INTO `article_data` (`entityId`,`unitEmbedding`,`updatedAt`) VALUES (?,?,?)"
    }
}
