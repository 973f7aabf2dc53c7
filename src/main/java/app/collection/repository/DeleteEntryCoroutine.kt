package app.collection.repository

import app.collection.CollectionEntity
import app.data.option.CollectionItem
import kotlinx.coroutines.CoroutineScope

class DeleteEntryCoroutine(
    @JvmField val `this$0`: DefaultCollectionRepository,
    @JvmField val `$item`: CollectionItem
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Seeding runs first; an image source value that is not a String throws
        // ClassCastException.
        this.`this$0`.seedPredefinedCollections()
        val collectionDao = this.`this$0`.database.collectionDao()
        collectionDao.delete(
            CollectionEntity(
                `$item`.id,
                `$item`.name,
                `$item`.definition,
                `$item`.imageSource.value as String
            )
        )
    }
}
