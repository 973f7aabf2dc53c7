/*
 * Inserts one collection entry after seeding the predefined collections. The entity is built from
 * the item's id, name, definition and the first part of its image source, the same fields the
 * delete coroutine uses.
 */
package app.collection.repository

import app.collection.CollectionEntity
import app.data.option.CollectionItems as CollectionItem
import kotlinx.coroutines.CoroutineScope

class SaveEntryCoroutine(
    @JvmField val `this$0`: DefaultCollectionRepository,
    @JvmField val `$item`: CollectionItem
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        this.`this$0`.seedPredefinedCollections()
        val collectionDao = this.`this$0`.database.collectionDao()
        // Seeding runs first; the image name is the pictogram's name.
        collectionDao.insert(
            CollectionEntity(
                `$item`.id,
                `$item`.name,
                `$item`.definition,
                `$item`.imageSource.first
            )
        )
    }
}
