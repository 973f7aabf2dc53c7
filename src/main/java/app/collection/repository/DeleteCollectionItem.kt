/*
 * Removes the type 7 history row keyed by the item id as text, then deletes the matching DalriDex
 * task.
 */
package app.collection.repository

class DeleteCollectionItem(
    private val repository: DefaultCollectionRepository,
    private val itemId: Long
) {
    suspend operator fun invoke() {
        repository.seedPredefinedCollections()
        repository.collectionDatabase.itemRepository().deleteByTypeAndExternalId(7, itemId.toString())
        repository.dalriDexRepository.deleteTask(itemId)
    }
}
