package app.collection.repository

import app.content.db.DbStatementFunction
import app.data.option.CollectionItemTypes
import app.data.option.LibraryItem
import app.flow.FlowFactory

class FetchItemLambda(
    private val store: DefaultCollectionRepository,
    private val id: Int,
) {

    suspend fun invoke(): LibraryItem? {
        // Seeding runs before the id check, so it happens even when id is 0.
        store.seedPredefinedCollections()
        // An id of 0 returns null without querying.
        if (id == 0) return null
        // Takes the first result. Null comes back if there is none or its type is not a known
        // CollectionItemTypes value.
        return FlowFactory.first(
            kotlin.jvm.internal.E_2.t(
                store.collectionDatabase.collectionItemDao().database,
                false,
                arrayOf("collection_items"),
                DbStatementFunction(id, 3),
            )
        )?.let { itemEntity ->
            CollectionItemTypes.n(itemEntity.type)?.let { type ->
                LibraryItem(
                    id = itemEntity.id.toInt(),
                    type = type,
                    collectionId = itemEntity.collectionId.toInt(),
                    name = itemEntity.name,
                    shortDescription = itemEntity.shortDescription,
                    imageSource = com.bumptech.glide.d_2.o(itemEntity.imageSource),
                    externalId = itemEntity.externalId,
                    createdAt = itemEntity.createdAt,
                    lastViewedAt = itemEntity.lastViewedAt,
                )
            }
        }
    }

}
