/*
 * Emits exactly one value into the given collector: the result of FetchWithFallback for the
 * entity. That value is computed on the article dispatcher, while emit runs back in the caller's
 * context.
 */
package app.collection.repository

import app.article2.FetchWithFallback
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class CollectionFlowCollector(
    private val entityId: Int,
    private val repository: DefaultCollectionRepository
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        repository.seedPredefinedCollections()
        val content = withContext(repository.articleRepository.dispatcher) {
            FetchWithFallback(entityId, repository.articleRepository)()
        }
        collector.emit(content)
    }
}
