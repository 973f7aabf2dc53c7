package app.collection.repository

import app.data.pair.ArticleWithPictograms
import kotlinx.coroutines.flow.Flow

/**
 * The collection repository as the dependency table and the article screen name it
 * (DefaultCollectionRepository, DI id 39): the article loads joined with the icons of the
 * collections holding the article.
 */
interface CollectionRepository {

    fun getCollection(id: Int): Flow<ArticleWithPictograms>

    fun getCollectionByEntityId(entityId: Int): Flow<ArticleWithPictograms>

    fun getCollectionByName(name: String): Flow<ArticleWithPictograms>

    fun getCollectionByInnerUrl(innerUrl: String): Flow<ArticleWithPictograms>
}
