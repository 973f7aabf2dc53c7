/*
 * Implements Flow with collect behaviour chosen by kind, and the single-argument constructor
 * defaults to kind 0. Kind 0 runs a block against a SafeFlowCollector. Kind 1 runs a scoped block
 * in a child coroutine scope. Kind 2 collects a TransformingFlow through a MappingCollector. Any
 * higher kind combines an array of flows into the collector.
 */
package app.flow

import app.combine.CombineTransform
import app.dispatch.UndispatchedStart
import app.flowcore.FlowInternals
import app.flowcore.FlowScopeCoroutine
import app.flowcore.SafeFlowCollector
import app.flowcore.ScopedCollectBlock
import app.home.ArraySupplier
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WrappedFlow2(
    val source: Any,
    val kind: Int
) : Flow<Any?> {

    constructor(function: suspend (FlowCollector<Any?>) -> Unit) : this(function, 0)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                val block = source as suspend (FlowCollector<Any?>) -> Unit
                // The collector is bound to the current coroutine context, and finally releases it
                // even when the block throws or is cancelled.
                val safe = SafeFlowCollector(collector, coroutineContext)
                try {
                    block(safe)
                } finally {
                    safe.releaseIntercepted()
                }
            }
            1 -> {
                val scopedBlock = ScopedCollectBlock(
                    source as suspend CoroutineScope.(FlowCollector<Any?>) -> Unit,
                    collector,
                    null
                )
                // Runs the block in a child scope started undispatched on the caller's continuation
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    val coroutine = FlowScopeCoroutine(continuation, continuation.context)
                    UndispatchedStart.startOrReturn(coroutine, true, coroutine, scopedBlock)
                }
            }
            2 -> {
                val flow = source as TransformingFlow
                // The downstream collector is wrapped so each TransformingFlow item passes through
                // MappingCollector kind 2 first.
                flow.collect(MappingCollector(collector, 2))
            }
            else -> {
                val flows = source as Array<Flow<Any?>>
                // The same flows array is passed both through ArraySupplier and directly to
                // FlowInternals.combine.
                FlowInternals.combine(ArraySupplier(flows, 7), CombineTransform(3, null, 1), collector, flows)
            }
        }
    }
}
