/*
 * Once the predefined collections are seeded, calls updateItem with the item's collection id
 * widened to Long, its type value and its external id.
 */
package app.collection.repository

import app.data.option.Item as LibraryItem

class SaveDalriDex(
    private val repository: DefaultCollectionRepository,
    private val dalriDex: LibraryItem
) {
    suspend operator fun invoke() {
        repository.seedPredefinedCollections()
        repository.collectionDatabase.itemRepository().updateItem(
            dalriDex.collectionId.toLong(),
            dalriDex.type.value,
            dalriDex.externalId
        )
    }
}
