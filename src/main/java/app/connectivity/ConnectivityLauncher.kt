/*
 * Adds a given lifecycle observer to the process-wide lifecycle, doing the registration in the
 * supplied scope on the supplied dispatcher.
 */
package app.connectivity

import kotlinx.coroutines.CoroutineDispatcher
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConnectivityLauncher(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
) {

    fun observeLifecycle(lifecycle: LifecycleObserver) {

        // Observers must be added on the main thread.
        scope.launch(mainDispatcher) {
            // The observer then receives process start and stop events, such as the ON_START and
            // ON_STOP handlers of NetworkStateMonitor.
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycle)
        }
    }
}
