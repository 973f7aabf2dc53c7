package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs block in its own coroutine scope and returns its result. If it fails, onError gets the
 * failure and its result is returned instead. Cancellation is passed on, not handled.
 */
suspend fun <T> safeCall(block: suspend CoroutineScope.() -> T, onError: suspend (Throwable) -> T): T =
    try {
        coroutineScope(block)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        onError(e)
    }
