package app.collection.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Starts the block only on the first call; every call then waits for that single job
object SerializedJobRunner {
    private var job: Deferred<Unit>? = null
    private val mutex = Mutex()

    suspend fun run(dispatcher: CoroutineDispatcher, block: suspend () -> Unit) {
        mutex.withLock {
            // job is never cleared, so only the first caller's block ever runs, once per process.
            if (job == null) {
                job = CoroutineScope(dispatcher).async { block() }
            }
        }
        // A failed job rethrows on every later call.
        job?.await()
    }
}
