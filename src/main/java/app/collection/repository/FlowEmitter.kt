package app.collection.repository

import kotlinx.coroutines.flow.FlowCollector

/** Runs the repository's seeding step, then emits [Unit]. */
class FlowEmitter(private val repository: DefaultCollectionRepository) {

    suspend fun emitTo(collector: FlowCollector<Unit>) {
        repository.seedPredefinedCollections()

        // Emits only after seeding returns; if seeding throws, nothing is emitted.
        collector.emit(Unit)
    }
}
