/*
 * Feeds every view model state to a new CollectionStateCollector. collectLatest cancels an
 * unfinished render when a newer state arrives.
 */
package app.collections.ui

import kotlinx.coroutines.flow.collectLatest

@JvmInline
value class StateObserverCoroutine(val fragment: CollectionsFragment) {
    suspend fun run() {
        with(fragment) {
            viewModel.state.collectLatest(
                CollectionStateCollector(
                    fragment
                )::invoke
            )

        }
    }
}
