package app.coroutines

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Runs two suspending steps side by side and returns when both have finished. */
object SuspendRunner {
    suspend fun runBoth(first: suspend () -> Unit, second: suspend () -> Unit) = coroutineScope {
        launch { first() }
        launch { second() }
    }
}
