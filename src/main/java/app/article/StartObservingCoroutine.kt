/*
 * Collects the detail UI state only while the fragment is at least STARTED. Collection restarts
 * each time the fragment returns there.
 */
package app.article

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class StartObservingCoroutine(val viewModel : DetailFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.repeatOnLifecycle(Lifecycle.State.STARTED) {
            StateObserverCoroutine(viewModel)(this)
        }
    }
}
