/*
 * Seeds the predefined collections, then emits the article repository's fetchAndCombine result for
 * key c, computed on that repository's dispatcher.
 */
package app.collection.repository

import app.article2.fetchAndCombine
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

suspend fun FlowCollector<Any?>.keyedFlowEmitter(self: DefaultCollectionRepository, c: String) {
    self.seedPredefinedCollections()
    emit(withContext(self.articleRepository.dispatcher) { self.articleRepository.fetchAndCombine(c) })
}
