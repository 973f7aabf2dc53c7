package common

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs onReady; a failure goes to onFailure, a cancellation to onDenied (and is passed on, so the
 * caller's coroutine still ends).
 */
suspend fun runSafely(
    onReady: suspend () -> Unit,
    onFailure: (Throwable) -> Unit,
    onDenied: () -> Unit,
) {
    try {
        onReady()
    } catch (e: CancellationException) {
        onDenied()
        throw e
    } catch (t: Throwable) {
        onFailure(t)
    }
}
