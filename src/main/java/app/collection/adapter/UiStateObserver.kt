/*
 * Hands each UI state from the view model to a new UiStateRenderer as it arrives.
 */
package app.collection.adapter

import kotlinx.coroutines.flow.collectLatest

class UiStateObserver (private val fragment: RecognitionFragment) {
  suspend fun observe() {
    fragment.viewModel.uiState.collectLatest { state ->
      UiStateRenderer(state, fragment).render()
    }
  }
}
