package app.collection.repository

import app.collection.CollectionSearchQuery
import app.data.option.CollectionItemTypes
import app.data.option.LibraryItem

class FetchItemsLambda(
    private val id: Int,
    private val store: DefaultCollectionRepository,
    private val key: String,
) {

    suspend fun invoke(): List<LibraryItem> {
        // Predefined collections are seeded before every query.
        store.seedPredefinedCollections()
        return kotlin.jvm.internal.m_2.d0(
            store.collectionDatabase.collectionItemDao().database,
            CollectionSearchQuery(id, key, 0),
            true,
            false,
        ).mapNotNull {
            // Rows whose type has no CollectionItemTypes value are skipped instead of failing the
            // whole list.
            CollectionItemTypes.n(it.type)?.let { type ->
                LibraryItem(
                    id = it.id.toInt(),
                    type = type,
                    collectionId = it.collectionId.toInt(),
                    name = it.name,
                    shortDescription = it.shortDescription,
                    imageSource = com.bumptech.glide.d_2.o(it.imageSource),
                    externalId = it.externalId,
                    createdAt = it.createdAt,
                    lastViewedAt = it.lastViewedAt,
                )
            }
        }
    }

}
