package app.util

import java.io.Closeable
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs suspending steps with their failure and clean-up handlers.
 */
object FlowBuilders {

    /** Runs block; a failure goes to onError instead of the caller. Cancellation is passed on. */
    suspend fun runSafely(block: suspend () -> Unit, onError: suspend (Throwable) -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
        }
    }

    /** Like runSafely, and runs onFinally after block in every case. */
    suspend fun runWithHandlers(block: suspend () -> Unit, onError: suspend (Throwable) -> Unit, onFinally: suspend () -> Unit) {
        try {
            runSafely(block, onError)
        } finally {
            onFinally()
        }
    }

    /**
     * Closes closeable after a block that failed with cause (null if it did not fail). A failure
     * to close is added to cause instead of hiding it.
     */
    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) {
            closeable.close()
            return
        }
        try {
            closeable.close()
        } catch (closeError: Throwable) {
            cause.addSuppressed(closeError)
        }
    }
}
