/*
 * Renders one UI state onto the fragment: loading and failure clear the list and show their state
 * layouts, while loaded data sets the title and items. The state view is switched last, after the
 * adapter has its items.
 */
package app.collection.items

import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import java.lang.ref.WeakReference
import com.app.R

class CollectionStateCollector(
    private val owner: CollectionFragment,
) {

    suspend fun collect(currentState: UiState) {
        // Comparing with the weakly held last state skips re-rendering a repeated state; if that
        // reference was cleared, get() returns null and the state renders again.
        if (currentState != owner.weakHolder.get()) {
            owner.weakHolder = WeakReference(currentState)
            when (currentState) {
                LoadingState -> {
                    owner.binding.stateView.setLoadingView(R.layout.content_loading)
                    owner.itemsAdapter.submitItems(emptyList())
                }
                is FailedResult -> {
                    owner.binding.stateView.setErrorView(R.layout.error_state)
                    owner.itemsAdapter.submitItems(emptyList())
                }
                is EmitWrapper -> {
                    // Throws ClassCastException if the wrapped data is not ScreenData.
                    val data = currentState.data as ScreenData
                    owner.binding.apply {
                        this.toolbar.title = data.collectionName
                        if (data.items.isEmpty()) {
                            owner.binding.stateView.setEmptyView(R.layout.empty_state)
                        }
                        owner.itemsAdapter.submitItems(data.items)
                    }
                }
            }
            owner.binding.stateView.setState(currentState, false)
        }
    }
}
