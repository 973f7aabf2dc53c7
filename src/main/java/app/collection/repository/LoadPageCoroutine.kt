/*
 * Toggles a link in a collection. After seeding, it loads the link's info and maps its category to
 * an item type, then deletes a matching item or inserts a new one. Failures return logError's
 * result, and every other path returns null.
 */
package app.collection.repository

import app.collection.ItemEntity
import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.Url
import app.data.option.CollectionItemTypes
import app.data.pair.CategoryType
import app.image.ImageUrlResolver.assetUrl as assetUri
import app.image.ImageUrlResolver.drawableUrl as drawableUri
import app.logging.logError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class LoadPageCoroutine(
    @JvmField val linkId: Int,
    @JvmField val repository: DefaultCollectionRepository
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        try {
            repository.seedPredefinedCollections()
            // A missing link info or an unmapped category ends the call with null and no database
            // change.
            val result = repository.articleRepository.loadLinkInfo(linkId) ?: return null
            val type = CollectionItemTypes.fromCategoryType(result.type) ?: return null
            val childDao = repository.database.collectionItemDao()
            // The lookup, delete and insert all key items by type id, external URL and the fixed
            // -8L, so these three must stay in step.
            val existing = childDao.findItem(type.id, result.externalUrl, -8L)
            if (existing != null) {
                // Already in the collection: remove it instead of adding it again
                repository.database.collectionItemDao().deleteItem(type.id, result.externalUrl, -8L)
                return null
            }
            // Only inner links load a title article; other types keep a null article and get an
            // empty title.
            val titleArticle = if (result.type == CategoryType.INNER_LINK) {
                repository.articleRepository.loadTitleArticle(result.externalUrl)
            } else {
                null
            }
            val itemDao = repository.database.collectionItemDao()
            // Asset and drawable images become URI strings, a Url keeps its own string, and any
            // other image kind gives null.
            val imageUri = when (val image = result.mainImage) {
                is Asset -> assetUri(image)
                is Url -> image.url
                is DrawableResId -> drawableUri(image, repository.context)
                else -> null
            }
            val entity = ItemEntity(
                type.id,
                0L,
                -8L,
                result.externalUrl,
                titleArticle?.title ?: "",
                result.`abstract`,
                imageUri
            )
            itemDao.insert(entity)
            return null
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            return logError(exception)
        }
    }
}
