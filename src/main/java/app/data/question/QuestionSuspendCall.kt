/*
 * A suspend state machine that hands the owner, the wrapped question and itself as the
 * continuation to QuestionTransactions.store, and returns that call's result. Label 0 starts the
 * call. Label 1 means store suspended earlier, and the value it resumes with is the result.
 */
package app.data.question

import com.bumptech.glide.e_2
import coroutines.SuspendBlock
import intrinsics.CoroutineState
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1
import transactions.QuestionTransactions

class QuestionSuspendCall(
    val owner: QuestionDao,
    val question: QuestionSuspendCallArgs,
    param2: Continuation<*>?
) : SuspendBlock(1, param2), Function1<Continuation<*>?, Any?> {

    var label = 0

    override fun create(param1: Continuation<*>?): Continuation<*> {
        return QuestionSuspendCall(owner, question, param1)
    }

    override fun invoke(p1: Continuation<*>?): Any? {
        // A fresh copy is built per invoke, so each run starts at label 0.
        return (create(p1) as QuestionSuspendCall).invokeSuspend(Unit)

    }

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended: Any = CoroutineState.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                e_2.K(result)
                label = 1
                val o1 = QuestionTransactions.store(owner, question, this)
                // Both branches return o1, so the suspension marker and a direct result pass
                // through the same way.
                return if (o1 === coroutineSuspended) coroutineSuspended else o1
            }
            1 -> {
                e_2.K(result)
                return result
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
