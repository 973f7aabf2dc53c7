/*
 * Collects the view model's uiState into a mode 0 StateCollector until cancelled.
 */
package app.article

import kotlinx.coroutines.CoroutineScope

class StateObserverCoroutine(val viewModel : DetailFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.viewModel.uiState.collect(StateCollector(viewModel, 0))
    }
}
