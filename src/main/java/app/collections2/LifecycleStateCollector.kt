/*
 * While the fragment's view is resumed, collects view model state into a
 * StateCollectorContinuation; collection is cancelled below RESUMED and restarts on resume.
 */
package app.collections2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest

class LifecycleStateCollector(private val fragment: CollectionFragment) {
    suspend fun collect() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.viewModel.state.collectLatest(StateCollectorContinuation(fragment))
        }
    }
}
