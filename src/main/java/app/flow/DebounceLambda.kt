/*
 * Debounces a flow: a producer coroutine feeds upstream items into a channel, while a loop keeps
 * at most one pending item in a shared ref. Each round, a zero timeout emits the pending item at
 * once. Otherwise a select races a timeout clause against the next channel receive, and the
 * handlers of those clauses update the ref. The loop returns once the ref holds
 * FlowInternals.DONE.
 */
package app.flow

import app.channels.MessageChannel
import app.channels.OverflowPolicy
import app.channels.ProducerJob
import app.channels.ReceiveCatchingRegistrar
import app.channels.ReceiveCatchingResult
import app.channels.createChannel
import app.collection.CollectionItemsQuery
import app.coroutines.CoroutineContexts
import app.coroutines.StartMode
import app.flowcore.FlowInternals
import app.selects.IgnoreResult
import app.selects.SelectClause
import app.selects.SelectImpl
import app.selects.SelectSymbols
import app.selects.TimeoutClause
import app.selects.TimeoutRegistrar
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun CoroutineScope.debounceLoop(query: CollectionItemsQuery, source: Flow<Any?>, collector: FlowCollector<Any?>) {
    // Upstream values are forwarded into a rendezvous channel by a producer coroutine
    val channel = createChannel(0, 4, OverflowPolicy.SUSPEND)
    val context = CoroutineContexts.newCoroutineContext(this, EmptyCoroutineContext)
    val producer = ProducerJob(context, channel)
    // Kind 0 of DispatchCollector boxes null items and emits them into this producer's channel.
    producer.start(StartMode.DEFAULT, producer) { source.collect(DispatchCollector(this, 0)) }
    // Null here means no item is pending, FlowInternals.NULL stands for a null upstream item, and
    // DONE ends the loop.
    val mutableStateEvent = Ref.ObjectRef<Any?>()

    while (true) {
        val next = mutableStateEvent.element
        if (next === FlowInternals.DONE) return

        var rawTimeout = 0L
        if (next != null) {
            // The timeout is read from query.collectionId on every round that has a pending item,
            // so the negative check runs each time.
            rawTimeout = query.collectionId
            require(rawTimeout >= 0L) { "Debounce timeout should not be negative" }
            // With a zero timeout the pending item is emitted and cleared here, so the check below
            // skips the timeout clause and only the receive is awaited.
            if (rawTimeout == 0L) {
                var emitValue = mutableStateEvent.element
                if (emitValue === FlowInternals.NULL) emitValue = null
                collector.emit(emitValue)
                mutableStateEvent.element = null
            }
        }

        // Waits for either the debounce timeout or the next upstream value
        val select = SelectImpl(kotlin.coroutines.coroutineContext)
        // The timeout clause is registered only while an item is still pending; with nothing
        // pending the select waits on the channel alone.
        if (mutableStateEvent.element != null) {
            val onTimeout = TimeoutEmitBlock(null, mutableStateEvent, collector)
            val timeout = TimeoutClause(rawTimeout)
            select.register(
                SelectClause(select, timeout, TimeoutRegistrar, IgnoreResult, SelectSymbols.CLAUSE_PARAM, onTimeout, null),
                false
            )
        }
        val receiveClause = producer.receiveCatchingClause()
        val onReceive = ReceiveBlock(null, mutableStateEvent, collector)
        select.register(
            SelectClause(
                select,
                receiveClause.owner as MessageChannel?,
                ReceiveCatchingRegistrar,
                ReceiveCatchingResult,
                null,
                onReceive,
                receiveClause.cancellationHandler as Function3<Any?, Any?, Any?, Any?>?
            ),
            false
        )
        if (SelectImpl.STATE.get(select) is SelectClause) select.awaitSelection() else select.completeSelection()
    }
}
