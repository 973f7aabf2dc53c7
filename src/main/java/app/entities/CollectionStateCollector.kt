/*
 * Reacts to each UiState emitted for EntitiesFragment by setting up its StateRecyclerView. The
 * failure state gets an error layout, the emitted state gets an empty layout plus a fresh
 * collection job, and the loading state gets a loading layout. The state is then handed to the
 * view. The fragment's hostRef weakly holds the last state handled, so repeats are ignored.
 */
package app.entities

import androidx.lifecycle.lifecycleScope
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import com.core.ui.StateRecyclerView
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class CollectionStateCollector(
    val viewModel: EntitiesFragment,
) : suspend (UiState) -> Unit {

    override suspend fun invoke(state: UiState) {
        // Compared with equals, so a repeat of the last state is ignored; once the weak reference
        // is cleared, any state passes.
        if (state != viewModel.hostRef.get()) {
            viewModel.hostRef = WeakReference(state)

            when (state) {
                is FailedResult -> {
                    val host = viewModel
                    // binding!! throws if the fragment's view binding has already been cleared.
                    val binding = host.binding!!
                    val view = binding.stateList
                    val stateRecyclerView = view as StateRecyclerView
                    stateRecyclerView.setErrorView(2131558666)
                }

                is EmitWrapper -> {
                    val host = viewModel
                    val binding = host.binding!!
                    val view = binding.stateList
                    val recyclerView = view as StateRecyclerView
                    recyclerView.setEmptyView(2131558665)
                    // The previous job is cancelled first, so only one LoadedPurchases coroutine
                    // collects at a time; the new one is bound to the fragment's lifecycle scope.
                    val job = host.collectJob
                    if (job != null) {
                        job.cancel(null)
                    }
                    host.collectJob = host.lifecycleScope.launch(
                        block = LoadedPurchases(host, state)
                    )
                }

                LoadingState -> {
                    val host = viewModel
                    val binding = host.binding!!
                    val view = binding.stateList
                    val stateRecyclerView = view as StateRecyclerView
                    stateRecyclerView.setLoadingView(2131558668)
                }

                else -> throw NoWhenBranchMatchedException()
            }

            // Runs for every handled state, after the branch above has set the matching layout.
            val host = viewModel
            val binding = host.binding!!
            val view = binding.stateList
            (view as StateRecyclerView).setState(state, true)
        }
    }
}
