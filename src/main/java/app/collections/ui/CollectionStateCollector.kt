/*
 * Renders each UiState from the view model into the fragment's recycler. Loading and failure each
 * set their own layout and clear the adapter, while data goes to the adapter, with the empty
 * layout set first when the list has no collections. Every handled state ends by passing the state
 * to the recycler's setState.
 */
package app.collections.ui

import com.app.R
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import java.lang.ref.WeakReference

class CollectionStateCollector(
        val fragment: CollectionsFragment
) {
    suspend fun invoke(state: UiState) {
        // A state equal to lastState is skipped. After onDestroyView clears lastState, get returns
        // null, so the first state after that is always rendered.
        if (state != fragment.lastState.get()) {
            fragment.lastState = WeakReference(state)
            val binding = fragment.binding!!

            with(binding.recycler) {
                when (state) {
                    LoadingState -> {
                        setLoadingView(R.layout.state_loading_collections)
                        fragment.collectionsAdapter.submitItems(emptyList())
                    }
                    is FailedResult -> {
                        setErrorView(R.layout.state_error_collections)
                        fragment.collectionsAdapter.submitItems(emptyList())
                    }
                    is EmitWrapper -> {
                        if ((state.data as ScreenData).collections.isEmpty()) {
                            setEmptyView(R.layout.state_empty_collections)
                        }

                        fragment.collectionsAdapter.submitItems((state.data as ScreenData).collections)
                    }
                }

                setState(state, false)
            }
        }
    }
}
