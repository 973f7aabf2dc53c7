/*
 * Seeds the repository's predefined collections, then emits one value from FetchWithRetry for
 * index i, computed on the article repository's dispatcher.
 */
package app.collection.repository

import app.article2.FetchWithRetry
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

suspend fun FlowCollector<Any?>.collectingFlowEmitter(i: Int, self: DefaultCollectionRepository) {
    self.seedPredefinedCollections()
    emit(withContext(self.articleRepository.dispatcher) { app.article2.FetchWithRetry(i, self.articleRepository)() })
}
