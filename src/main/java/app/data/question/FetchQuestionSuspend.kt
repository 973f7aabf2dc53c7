/*
 * A suspend state machine that takes the Question held by the wrapped call args and passes it to
 * m_2.d0 as a kind 0 ConnectionAction, along with the owner's database and itself as the
 * continuation. The label field records progress. Label 0 starts the work. Label 1 means the
 * coroutine is resuming after a suspension and just finishes with Unit.
 */
package app.data.question

import com.bumptech.glide.e_2
import coroutines.SuspendBlock
import intrinsics.CoroutineState
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.m_2

class FetchQuestionSuspend(
    val owner: QuestionDao,
    val question: QuestionSuspendCallArgs,
    param2: Continuation<*>?
) : SuspendBlock(1, param2), Function1<Continuation<*>?, Any?> {

    var label = 0

    override fun create(param1: Continuation<*>?): Continuation<*> {
        return FetchQuestionSuspend(
            owner = owner,
            question = question,
            param2 = param1
        )
    }

    /**
     * Each invoke builds a fresh copy bound to p1, so label starts at 0 on every call.
     */
    override fun invoke(p1: Continuation<*>?): Any? {
        return (create(p1) as FetchQuestionSuspend).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended: Any = CoroutineState.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            e_2.K(result)
            return Unit
        }
        e_2.K(result)
        label = 1
        val question = question.question
        var outcome = m_2.d0(
            owner.database,
            this,
            ConnectionAction(owner, question, 0),
            false,
            true
        )
        // Any outcome that did not suspend is dropped, so the caller only ever sees Unit or the
        // suspension marker.
        if (outcome !== coroutineSuspended) {
            outcome = Unit
        }
        if (outcome === coroutineSuspended) {
            return coroutineSuspended
        }
        return Unit
    }
}
