/*
 * Emits a single Unit only after seeding finishes, so collectors resume once predefined
 * collections exist.
 */
package app.collection.repository

import kotlinx.coroutines.flow.FlowCollector

class EmitAfterLoadFlow(
    @JvmField val `this$0`: DefaultCollectionRepository
) {
    suspend operator fun invoke(flowcollector: FlowCollector<Unit>) {
        this.`this$0`.seedPredefinedCollections()
        flowcollector.emit(Unit)
    }
}
