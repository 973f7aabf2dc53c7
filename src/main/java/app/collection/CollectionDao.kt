package app.collection

import app.content.db.ContentQueries
import app.content.db.EntityInsertAdapter
import kotlin.jvm.internal.E_2

class CollectionDao(
    val database: RoomDatabaseHolder
) {
    /**
     * Kind 0 of the update adapter targets the collection table.
     */
    val mapper : EntityInsertAdapter<CollectionEntity> = EntityInsertAdapter<CollectionEntity>(3)
    val updateAdapter : EntityUpdateAdapter = EntityUpdateAdapter(0)

    /**
     * Both tables are listed as the ones the query depends on; this and the next method differ
     * only in query kind, 2 versus 3.
     */
    fun observeCollectionItems(collectionId: Int) : RetryPolicy  {
        return E_2.t(
            database,
            false,
            arrayOf("collection", "collection_items"), ContentQueries(collectionId, 2)
        )
    }

    fun observeCollectionItemsAll(collectionId: Int) : RetryPolicy  {
        return E_2.t(
            database,
            false,
            arrayOf("collection", "collection_items"), ContentQueries(collectionId, 3)
        )
    }
}
