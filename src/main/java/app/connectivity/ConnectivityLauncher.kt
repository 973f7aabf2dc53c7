package app.connectivity

import Gc.d_2
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConnectivityLauncher(
    private val scope: CoroutineScope,
    private val mainDispatcher: d_2,
) {

    /**
     * Attaches to the process lifecycle, so ON_START and ON_STOP follow the whole app, not one
     * screen.
     */
    fun observeLifecycle(lifecycle: LifecycleObserver) {

        // Observers must be added on the main thread.
        scope.launch(mainDispatcher) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycle)
        }
    }
}
