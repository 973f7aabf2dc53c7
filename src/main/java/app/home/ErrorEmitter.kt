/*
 * Provides a failure handler for flows. It receives the downstream collector and the thrown cause,
 * logs the cause, and emits one replacement value to that collector. Mode 0 emits a FailedResult
 * that wraps the cause, and any other mode emits empty preferences. invoke builds a fresh instance
 * that holds the collector and cause, then runs invokeSuspend at once. The label field then
 * records that the emit has started, so a resume after a suspended emit only finishes.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.home

import android.util.Log
import app.dialogs.FailedResult
import androidx.datastore.preferences.core.emptyPreferences
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.flow.FlowCollector

// mode 0 handles failures of the main screen flows, any other mode handles failures reading stored session data
class ErrorEmitter(arity: Int, completion: Continuation<Any?>?, val mode: Int) :
    SuspendLambda(arity, completion),
    Function3<Any?, Any?, Any?, Any?> {
    /**
     * Holds 0 before the emit and 1 once it has started; resuming with any other value throws
     * IllegalStateException.
     */
    var label = 0
    var collector: FlowCollector<Any?>? = null
    var cause: Throwable? = null

    override operator fun invoke(
        collector: Any?,
        cause: Any?,
        continuation: Any?
    ): Any? {
        // A new instance is made for each call, so failures handled at the same time never share
        // label, collector or cause; any mode other than 0 becomes mode 1.
        return when (mode) {
            0 -> {
                val errorEmitter = ErrorEmitter(3, continuation as Continuation<Any?>?, 0)
                errorEmitter.collector = collector as FlowCollector<Any?>?
                errorEmitter.cause = cause as Throwable?
                errorEmitter.invokeSuspend(Result.success(Unit))
            }
            else -> {
                val errorEmitter = ErrorEmitter(3, continuation as Continuation<Any?>?, 1)
                errorEmitter.collector = collector as FlowCollector<Any?>?
                errorEmitter.cause = cause as Throwable?
                errorEmitter.invokeSuspend(Result.success(Unit))
            }
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        var error: Any?
        val suspendDecoded = COROUTINE_SUSPENDED
        when (mode) {
            0 -> {
                when (label) {
                    0 -> {
                        // Rethrows if the start result is a failure, although invoke always passes
                        // success here.
                        result.getOrThrow()
                        val s = collector as FlowCollector<Any?>
                        if (cause != null) {
                            Log.e("MainViewModel", "Fetching preferences or categories failed", cause)
                        } else {
                            Log.e("MainViewModel", "Fetching preferences or categories failed")
                        }
                        error = FailedResult(cause!!)
                        // Clears the field before a possible suspension so the instance no longer
                        // refers to the collector; the local s keeps it for this emit.
                        collector = null
                        // Set before the emit so a resume after suspension takes branch 1 instead
                        // of emitting again.
                        label = 1
                        // If emit suspends, COROUTINE_SUSPENDED goes back to the caller and work
                        // continues when this continuation resumes; otherwise control falls
                        // through to return Unit.
                        if ((s::emit as Function2<Any?, Continuation<Unit?>, Any?>).invoke(error, this as Continuation<Unit?>) === suspendDecoded) {
                            return suspendDecoded
                        }
                    }
                    // Reached on resume after a suspended emit: a failed emit result is rethrown,
                    // otherwise the handler finishes.
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to \'resume\' before \'invoke\' with coroutine")
                }
                return Unit
            }
            else -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val s = collector as FlowCollector<Any?>
                        Log.e("FirebaseSessionsRepo", "Error reading stored session data.", cause)
                        // Unreadable stored data is logged and replaced by
                        // empty preferences, so collectors still receive a value.
                        error =
                            emptyPreferences()
                        collector = null
                        label = 1
                        if ((s::emit as Function2<Any?, Continuation<Unit?>, Any?>).invoke(error, this as Continuation<Unit?>) === suspendDecoded) {
                            return suspendDecoded
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to \'resume\' before \'invoke\' with coroutine")
                }
                return Unit
            }
        }
    }
}
