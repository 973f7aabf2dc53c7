package util

import kotlinx.coroutines.delay
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs block; when it throws, waits retryDelayMillis and runs it again, up to maxAttempts runs in
 * all. If the last run throws too, onFailure gets that error and the call returns normally.
 * Cancellation is passed on, not retried.
 */
suspend fun runWithRetry(
    block: suspend () -> Unit,
    onFailure: suspend (Throwable) -> Unit,
    maxAttempts: Int = 3,
    retryDelayMillis: Long = 1000L,
) {
    var attempt = 1
    while (true) {
        try {
            block()
            return
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (attempt >= maxAttempts) {
                onFailure(e)
                return
            }
        }
        attempt++
        delay(retryDelayMillis)
    }
}
