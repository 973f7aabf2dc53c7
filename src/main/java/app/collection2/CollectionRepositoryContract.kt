package app.collection2

import app.collection.ItemEntity
import sync.Merged
import java.io.File

/** The bundled initial data (articles, embeddings, history) and its sync into the collection database. */
interface CollectionRepositoryContract {
    suspend fun downloadToFile(destination: File, key: String): Result<ByteArray>

    suspend fun syncImpressions()

    /** The bundled data of a language; throws when it can't be read or decoded. */
    suspend fun loadMergedData(langId: Int): Merged

    suspend fun saveCollections(list: ArrayList<ItemEntity>)

    suspend fun saveArticles(list: ArrayList<ItemEntity>)

    suspend fun fetchLanguageBytes(langId: Int): Result<ByteArray>
}
