/*
 * Refreshes a question-and-answer entry. The type 8 history row for the entity is deleted first.
 * QaCollectTask then gathers the data and QaUpdateTask writes it back, each on the IO dispatcher.
 */
package app.collection.repository

import app.data.range.QaCollectTask
import app.data.range.QaUpdateTask
import kotlinx.coroutines.withContext

class SyncCollectionItem(
    private val entityId: Int,
    private val repository: DefaultCollectionRepository
) {
    suspend operator fun invoke() {
        repository.seedPredefinedCollections()
        repository.collectionDatabase.itemRepository().deleteByTypeAndExternalId(8, entityId.toString())
        val qaData = withContext(repository.qaWithCitationRepository.ioDispatcher) {
            QaCollectTask(repository.qaWithCitationRepository, entityId).run()
        }
        // The update consumes the collected data, so it must follow the collect step.
        withContext(repository.qaWithCitationRepository.ioDispatcher) {
            QaUpdateTask(repository.qaWithCitationRepository, qaData).run()
        }
    }
}
