package app.flow2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs one initialization job, once, and hands its result to everyone who waits for it.
 * The result flow replays the value to late collectors and never completes, so `first()`
 * on it suspends until the job has finished.
 */
class SingleJobLauncher {

    private val started = AtomicBoolean(false)
    private val result = MutableSharedFlow<Any?>(replay = 1)

    /** The job's result, once it is there. */
    val flowSource: SharedFlow<Any?> get() = result

    // Other names the callers read the same result under.
    val events: SharedFlow<Any?> get() = result
    val analyticsFlow: SharedFlow<Any?> get() = result
    val managerFlow: SharedFlow<Any?> get() = result
    val tracker: SharedFlow<Any?> get() = result

    /**
     * Runs block on dispatcher the first time it is called and publishes what it returns.
     * Later calls return at once without running their block.
     */
    suspend fun launchOnce(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> Any?) {
        if (!started.compareAndSet(false, true)) return
        val value = withContext(dispatcher, block)
        result.emit(value)
    }
}
