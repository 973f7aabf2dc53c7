package app.collection2

import app.data.value.ArticleData
import recommendation.ContentRecommendation
import sync.Merged
import java.io.File

/** The bundled initial data (articles, embeddings, history) and its sync into the collection database. */
interface CollectionRepositoryContract {
    suspend fun downloadToFile(destination: File, key: String): Result<ByteArray>

    suspend fun syncImpressions()

    /** The bundled data of a language; throws when it can't be read or decoded. */
    suspend fun loadMergedData(langId: Int): Merged

    suspend fun saveCollections(list: ArrayList<Any?>)

    suspend fun saveArticles(list: ArrayList<Any?>)

    suspend fun fetchLanguageBytes(langId: Int): Result<ByteArray>
}

/**
 * The initial data sync: loads the bundled data of a language and stores its article embeddings
 * (article_data) and related articles (content_recommendations); false when it holds no items.
 */
suspend fun CollectionRepositoryContract.syncMergedData(langId: Int): Boolean {
    val merged = loadMergedData(langId)
    saveCollections(merged.items.mapTo(ArrayList()) { ArticleData(it.entityId, merged.updateAt, it.data.toFloatArray()) })
    saveArticles(merged.items.flatMapTo(ArrayList()) { item ->
        item.recommendedContent.map { ContentRecommendation(item.entityId, it.id, it.score, merged.updateAt) }
    })
    return merged.items.isNotEmpty()
}
