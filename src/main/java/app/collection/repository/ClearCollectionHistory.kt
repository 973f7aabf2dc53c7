/*
 * Deletes the collection whose id is the entity id widened to Long, after seeding the predefined
 * collections.
 */
package app.collection.repository

class ClearCollectionHistory(
    private val entityId: Int,
    private val repository: DefaultCollectionRepository
) {
    suspend operator fun invoke() {
        repository.seedPredefinedCollections()
        repository.collectionDatabase.collectionDao().deleteById(entityId.toLong())
    }
}
