/*
 * Searches the items of a collection for a key and returns them as library items, seeding the
 * predefined collections first. The query runs through Room's performSuspending as a
 * CollectionSearchQuery built from id, key and 0, and its raw result is cast to a list of
 * entities.
 */
package app.collection.repository

import app.collection.CollectionSearchQuery
import app.data.option.CollectionItemTypes
import androidx.room.util.performSuspending
import app.collection.ItemEntity
import app.data.meta.toImageSource
import app.data.option.Item as LibraryItem

class FetchItemsLambda(
    private val id: Int,
    private val store: DefaultCollectionRepository,
    private val key: String,
) {

    suspend fun invoke(): List<LibraryItem> {
        store.seedPredefinedCollections()
        return (performSuspending(
            store.collectionDatabase.collectionItemDao().database,
            true,
            false,
            CollectionSearchQuery(id, key, 0),
        ) as List<ItemEntity>).mapNotNull {
            // Rows whose type code CollectionItemTypes.of does not recognise are dropped instead
            // of failing the whole list.
            CollectionItemTypes.of(it.type)?.let { type ->
                LibraryItem(
                    id = it.id.toInt(),
                    type = type,
                    collectionId = it.collectionId.toInt(),
                    name = it.name,
                    shortDescription = it.shortDescription,
                    imageSource = it.imageSource.toImageSource(),
                    externalId = it.externalId,
                    createdAt = it.createdAt,
                    lastViewedAt = it.lastViewedAt,
                )
            }
        }
    }

}
