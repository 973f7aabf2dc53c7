/*
 * Seeds the predefined collections, then emits the article repository's fetchAllWithTotals result
 * for the given tags, computed on that repository's dispatcher.
 */
package app.collection.repository

import app.article2.fetchAllWithTotals
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

suspend fun FlowCollector<Any?>.taggedFlowEmitter(self: DefaultCollectionRepository, tags: String) {
    self.seedPredefinedCollections()
    emit(withContext(self.articleRepository.dispatcher) { self.articleRepository.fetchAllWithTotals(tags) })
}
