package app.collection.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class CheckIdMismatchCoroutine(
    @JvmField val repository: DefaultCollectionRepository,
    @JvmField val externalId: String,
    @JvmField val currentEntityId: Int?
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        this.repository.seedPredefinedCollections()
        val collectionDao = this.repository.database.collectionDao()
        val existing = collectionDao.observeCollectionByExternalId(externalId).first()
        // True only when another entity holds this external id; a null current id counts as a mismatch.
        return existing != null && existing.entityId != currentEntityId?.toLong()
    }
}
