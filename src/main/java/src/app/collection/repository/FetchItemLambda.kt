/*
 * Looks up one collection item by id as a library item, after making sure the predefined
 * collections are seeded. It reads the row through a Room flow over the collection_items table,
 * takes its first value, and maps the entity to the domain item.
 */
package app.collection.repository

import app.data.meta.toImageSource
import app.data.option.CollectionItemTypes
import app.data.option.Item as LibraryItem
import app.flow.FlowFactory

class FetchItemLambda(
    private val store: DefaultCollectionRepository,
    private val id: Int,
) {

    suspend fun invoke(): LibraryItem? {
        store.seedPredefinedCollections()
        // Id 0 returns null without touching the database, though seeding has already run.
        if (id == 0) return null
        // Null comes back both when no row matches and when CollectionItemTypes.of does not
        // recognise the stored type code; ids are narrowed from Long to Int.
        return FlowFactory.first(
            androidx.room.coroutines.createFlow(
                store.collectionDatabase.collectionItemDao().database,
                false,
                arrayOf("collection_items"),
                { connection -> store.collectionDatabase.collectionItemDao().readItem(connection, id.toLong()) },
            )
        )?.let { itemEntity ->
            CollectionItemTypes.of(itemEntity.type)?.let { type ->
                LibraryItem(
                    id = itemEntity.id.toInt(),
                    type = type,
                    collectionId = itemEntity.collectionId.toInt(),
                    name = itemEntity.name,
                    shortDescription = itemEntity.shortDescription,
                    imageSource = itemEntity.imageSource.toImageSource(),
                    externalId = itemEntity.externalId,
                    createdAt = itemEntity.createdAt,
                    lastViewedAt = itemEntity.lastViewedAt,
                )
            }
        }
    }

}
