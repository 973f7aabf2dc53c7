/*
 * Records a recognition result in a history collection. After seeding the predefined collections,
 * it loads the result for the entity on the DalriDex background dispatcher. It then saves one item
 * of type 7 under collection -6, keyed by the entity id as text. A null result ends the call
 * without saving, and failures inside the try are only logged.
 */
package app.collection.repository

import android.util.Log
import app.collection.ItemEntity
import app.data.meta.Asset
import app.data.meta.DrawableResId
import app.data.meta.Url
import app.image.ImageUrlResolver
import app.dalridex.RecognitionResultLoader
import kotlinx.coroutines.withContext

class AddToDalriDexHistory(
    private val entityId: Int,
    private val repository: DefaultCollectionRepository
) {
    suspend operator fun invoke() {
        repository.seedPredefinedCollections()
        try {
            val title = withContext(repository.dalriDexRepository.backgroundDispatcher) {
                RecognitionResultLoader(repository.dalriDexRepository, entityId)
            } ?: return
            repository.collectionDatabase.itemRepository().saveItem(
                ItemEntity(
                    type = 7,
                    id = 0L,
                    collectionId = -6L,
                    externalId = entityId.toString(),
                    name = "",
                    shortDescription = title.description,
                    imageSource = when (val imgSource = title.imageSource) {
                        is Asset -> ImageUrlResolver.resolveAsset(imgSource)
                        is Url -> imgSource.url
                        is DrawableResId -> ImageUrlResolver.resolveDrawable(imgSource, repository.context)
                        else -> null
                    }
                )
            )
        } catch (e: Exception) {
            Log.e("DefaultCollectionRepository", "addToDalriDexHistory id=$entityId", e)
        }
    }
}
