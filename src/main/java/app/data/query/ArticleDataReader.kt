/*
 * Reads article_data rows into ArticleData objects, newest updatedAt first, over a Room
 * SQLiteConnection. The class is a function object, and invoke does all the work. Each branch
 * prepares its own SQL, looks up the three column positions once, steps through the rows, and
 * closes the statement in finally even when mapping throws. Mode 0 binds 15 to the LIMIT
 * placeholder. If FloatArrayCodec.decode yields null for any row's embedding, the whole read
 * throws, so no partial list is returned.
 */
package app.data.query

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import app.data.converter.FloatArrayCodec
import app.data.value.ArticleData

// Reads article_data rows, newest first; mode 0 limits the result to 15 rows.
class ArticleDataReader(@JvmField val database: ArticleDatabase2, @JvmField val mode: Int) : (SQLiteConnection) -> List<ArticleData> {
    override fun invoke(connection: SQLiteConnection): List<ArticleData> = when (mode) {
        0 -> {
            val statement = connection.prepare("SELECT * FROM article_data ORDER BY updatedAt DESC LIMIT ?")
            val list = ArrayList<ArticleData>()
            // The parameter index is 1-based. getColumnIndexOrThrow fails fast if the column is
            // absent. entityId is read as a long and narrowed to Int. A NULL unitEmbedding is
            // passed to decode as null rather than read as a blob.
            try { statement.bindLong(1, 15.toLong()); val entityIdIndex = getColumnIndexOrThrow(statement, "entityId"); val unitEmbeddingIndex = getColumnIndexOrThrow(statement, "unitEmbedding"); val updatedAtIndex = getColumnIndexOrThrow(statement, "updatedAt"); while (statement.step()) { val entityId = statement.getLong(entityIdIndex).toInt(); val unitEmbedding = if (statement.isNull(unitEmbeddingIndex)) null else statement.getBlob(unitEmbeddingIndex); val embedding = FloatArrayCodec.decode(unitEmbedding) ?: error("Expected NON-NULL 'kotlin.FloatArray', but it was NULL."); val updatedAt = statement.getLong(updatedAtIndex); list.add(ArticleData(entityId, updatedAt, embedding)) } } finally { statement.close() }
            list
        }
        else -> {
            val statement = connection.prepare("SELECT * FROM article_data ORDER BY updatedAt DESC")
            val list = ArrayList<ArticleData>()
            // This is the same mapping as mode 0, without a bound parameter, so the result has
            // every row and is empty for an empty table.
            try { val entityIdIndex = getColumnIndexOrThrow(statement, "entityId"); val unitEmbeddingIndex = getColumnIndexOrThrow(statement, "unitEmbedding"); val updatedAtIndex = getColumnIndexOrThrow(statement, "updatedAt"); while (statement.step()) { val entityId = statement.getLong(entityIdIndex).toInt(); val unitEmbedding = if (statement.isNull(unitEmbeddingIndex)) null else statement.getBlob(unitEmbeddingIndex); val embedding = FloatArrayCodec.decode(unitEmbedding) ?: error("Expected NON-NULL 'kotlin.FloatArray', but it was NULL."); val updatedAt = statement.getLong(updatedAtIndex); list.add(ArticleData(entityId, updatedAt, embedding)) } } finally { statement.close() }
            list
        }
    }
}
