/*
 * Writes one library item in the background on applicationScope and returns before the write
 * happens. The write waits until seeding has finished, and an exception is logged, not passed back
 * to the caller.
 */
package app.collection.repository

import android.util.Log
import app.collection.ItemEntity
import app.data.meta.asImageUrl
import app.data.option.Item as LibraryItem
import kotlinx.coroutines.launch

fun DefaultCollectionRepository.upsertItem(item: LibraryItem) {
    applicationScope.launch(ioDispatcher) {
        seedPredefinedCollections()
        try {
            collectionDatabase.collectionItemDao().upsertItem(
                ItemEntity(
                    type = item.type.value,
                    id = item.id.toLong(),
                    collectionId = item.collectionId.toLong(),
                    externalId = item.externalId,
                    name = item.name,
                    shortDescription = item.shortDescription,
                    imageSource = item.imageSource.asImageUrl(context)
                )
            )
        } catch (e: Exception) {
            // The failure is only logged with the item's id, so the caller gets no signal that
            // nothing was saved.
            Log.e("DefaultCollectionRepository", "upsertItem item.id=" + item.id, e)
        }
    }
}
