package app.coroutines

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs [block]; a failure other than cancellation goes to [onError]. [cleanup] runs afterwards
 * in every case, cancellation included.
 */
suspend fun runWithCleanup(
    block: suspend () -> Any?,
    onError: suspend (Throwable) -> Unit,
    cleanup: suspend () -> Unit
) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        onError(e)
    } finally {
        cleanup()
    }
}
