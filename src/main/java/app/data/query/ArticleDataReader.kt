package app.data.query

import V0.a_2
import app.data.converter.FloatArrayCodec
import app.data.value.ArticleData
import app.refresh.r_2

// Reads article_data rows, newest first; mode 0 limits the result to 15 rows.
class ArticleDataReader(@JvmField val database: ArticleDataDao, @JvmField val mode: Int) : (a_2) -> List<ArticleData> {
    override fun invoke(connection: a_2): List<ArticleData> = when (mode) {
        0 -> {
            val statement = connection.S("SELECT * FROM article_data ORDER BY updatedAt DESC LIMIT ?")
            val list = ArrayList<ArticleData>()
            // Binds 15 to the LIMIT parameter. entityId is read as a Long and narrowed to Int. If
            // FloatArrayCodec.decode returns null, including for a NULL blob, the whole read
            // throws, and finally still closes the statement.
            try { statement.bindLong(1, 15.toLong()); val entityIdIndex = r_2.G(statement, "entityId"); val unitEmbeddingIndex = r_2.G(statement, "unitEmbedding"); val updatedAtIndex = r_2.G(statement, "updatedAt"); while (statement.Q()) { val entityId = statement.getLong(entityIdIndex).toInt(); val unitEmbedding = if (statement.isNull(unitEmbeddingIndex)) null else statement.getBlob(unitEmbeddingIndex); val embedding = FloatArrayCodec.decode(unitEmbedding) ?: error("Expected NON-NULL 'kotlin.FloatArray', but it was NULL."); val updatedAt = statement.getLong(updatedAtIndex); list.add(ArticleData(entityId, updatedAt, embedding)) } } finally { statement.close() }
            list
        }
        else -> {
            // Same row mapping with no LIMIT, so every row in article_data is held in memory at
            // once.
            val statement = connection.S("SELECT * FROM article_data ORDER BY updatedAt DESC")
            val list = ArrayList<ArticleData>()
            try { val entityIdIndex = r_2.G(statement, "entityId"); val unitEmbeddingIndex = r_2.G(statement, "unitEmbedding"); val updatedAtIndex = r_2.G(statement, "updatedAt"); while (statement.Q()) { val entityId = statement.getLong(entityIdIndex).toInt(); val unitEmbedding = if (statement.isNull(unitEmbeddingIndex)) null else statement.getBlob(unitEmbeddingIndex); val embedding = FloatArrayCodec.decode(unitEmbedding) ?: error("Expected NON-NULL 'kotlin.FloatArray', but it was NULL."); val updatedAt = statement.getLong(updatedAtIndex); list.add(ArticleData(entityId, updatedAt, embedding)) } } finally { statement.close() }
            list
        }
    }
}
