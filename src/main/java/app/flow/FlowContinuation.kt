/*
 * Holds the suspended state of FlowFactory.awaitFlowEnd between suspensions: a label, the last
 * result and a shared reference. Each resume stores its result and re-enters awaitFlowEnd with
 * this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class FlowContinuation(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Result<Any?>? = null
    var ref: Ref.ObjectRef<*>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the label as resumed before re-entering awaitFlowEnd.
        label = label or Int.MIN_VALUE
        return FlowFactory.awaitFlowEnd(null, null, this)
    }
}
