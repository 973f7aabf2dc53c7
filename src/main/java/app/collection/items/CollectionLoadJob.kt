/*
 * Feeds every view-model UI state to one collector, dropping unfinished handling when newer state
 * arrives.
 */
package app.collection.items

import kotlinx.coroutines.flow.collectLatest

class CollectionLoadJob(
    private val fragment: CollectionFragment,
) {

    suspend fun run() {
        fragment.getViewModel().uiState.collectLatest(CollectionStateCollector(fragment)::collect)
    }
}
