/*
 * Deletes one collection entry after seeding the predefined collections. The entity passed to the
 * DAO is built fresh from the item's id, name, definition and the first part of its image source,
 * not loaded from the database.
 */
package app.collection.repository

import app.collection.CollectionEntity
import app.data.option.CollectionItems as CollectionItem
import kotlinx.coroutines.CoroutineScope

class DeleteEntryCoroutine(
    @JvmField val `this$0`: DefaultCollectionRepository,
    @JvmField val `$item`: CollectionItem
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Seeding runs first; the image name is the pictogram's name.
        this.`this$0`.seedPredefinedCollections()
        val collectionDao = this.`this$0`.database.collectionDao()
        collectionDao.delete(
            CollectionEntity(
                `$item`.id,
                `$item`.name,
                `$item`.definition,
                `$item`.imageSource.first
            )
        )
    }
}
