/*
 * Seeds the predefined collections on the repository, then emits a single Unit to the collector.
 */
package app.collection.repository

import kotlinx.coroutines.flow.FlowCollector

class EmitOnceLambda(private val store: DefaultCollectionRepository) {

    suspend fun invoke(collector: FlowCollector<Unit>) {
         store.seedPredefinedCollections()
         collector.emit(Unit)
     }

}
