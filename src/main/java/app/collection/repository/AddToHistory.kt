/*
 * Adds an article to a history collection and returns what saveItem returns, or null. The article
 * is loaded on the article repository's dispatcher and stored as a type 1 item under collection
 * -9, with its title and main image.
 */
package app.collection.repository

import android.util.Log
import app.data.meta.Asset
import app.collection.ItemEntity
import app.data.meta.DrawableResId
import app.data.meta.Url
import app.image.ImageUrlResolver
import kotlinx.coroutines.withContext

class AddToHistory(
    private val entityId: Int,
    private val repository: DefaultCollectionRepository
) {
    suspend operator fun invoke(): Long? {
        repository.seedPredefinedCollections()
        return try {
            val article = withContext(repository.articleRepository.dispatcher) {
                repository.articleRepository.loadTitleArticle(entityId)
            } ?: return null
            repository.collectionDatabase.itemRepository().saveItem(
                ItemEntity(
                    type = 1,
                    id = 0L,
                    collectionId = -9L,
                    externalId = entityId.toString(),
                    name = article.title,
                    shortDescription = "",
                    imageSource = when (val image = article.mainImage) {
                        is Asset -> ImageUrlResolver.resolveAsset(image)
                        is Url -> image.url
                        is DrawableResId -> ImageUrlResolver.resolveDrawable(image, repository.context)
                        else -> null
                    }
                )
            )
        } catch (e: Exception) {
            // Any exception while loading or saving is logged and becomes a null result. Seeding
            // runs before the try, so its failures still reach the caller.
            Log.e("DefaultCollectionRepository", "addToHistory entityId=$entityId", e)
            null
        }
    }
}
