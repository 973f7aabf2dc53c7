package app.pack

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs block and returns its result; a failure goes to onError, whose result is returned instead.
 * Cancellation is passed on. onError may be a suspend lambda written in Java.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> runCatchingSuspend(block: suspend () -> T, onError: Function2<*, *, *>): T {
    return try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        (onError as suspend (Throwable) -> T)(e)
    }
}

/**
 * Like runCatchingSuspend, and runs cleanup afterwards whether block failed or not.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> runCatchingSuspendWithCleanup(block: suspend () -> T, onError: Function2<*, *, *>, cleanup: Function1<*, *>): T {
    return try {
        runCatchingSuspend(block, onError)
    } finally {
        (cleanup as suspend () -> Any?)()
    }
}
