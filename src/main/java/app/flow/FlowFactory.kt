package app.flow

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The flow operations the app calls by name: building state flows, taking first values,
 * moving work to a dispatcher and sharing a flow as state.
 */
object FlowFactory {

    /** The capacity a fuse request carries when no buffer was asked for. */
    private const val OPTIONAL_CHANNEL = -3

    /** A mutable state flow holding value. */
    @JvmStatic
    fun createMutable(value: Any?): MutableStateFlowHolder = MutableStateFlowHolder(value)

    @JvmStatic
    fun create(value: Any?): MutableStateFlowHolder = MutableStateFlowHolder(value)

    /** A read-only view of state that is not bound to a job. */
    @JvmStatic
    fun readOnly(state: MutableStateFlowHolder): JobBoundStateFlow = JobBoundStateFlow(state, null)

    /** A flow of the one value. */
    @JvmStatic
    fun of(value: Any?): Flow<Any?> = flowOf(value)

    /** Suspends until the flow emits, and returns that value. */
    suspend fun <T> first(flow: Flow<T>): T = flow.first()

    suspend fun <T> firstValue(flow: Flow<T>): T = flow.first()

    suspend fun <T> awaitResult(flow: Flow<T>): T = flow.first()

    /** Sends every value of flow on to collector. */
    suspend fun collect(collector: FlowCollector<Any?>, flow: Flow<Any?>) {
        collector.emitAll(flow)
    }

    @JvmStatic
    fun <T> flowOn(flow: Flow<T>, context: CoroutineContext): Flow<T> = flow.flowOn(context)

    /** Same as flowOn, under its other name. */
    @JvmStatic
    fun <T> v(flow: Flow<T>, dispatcher: CoroutineDispatcher): Flow<T> = flow.flowOn(dispatcher)

    @JvmStatic
    fun <T> take(flow: Flow<T>, count: Int): Flow<T> = flow.take(count)

    /** Runs transform for each value; it emits what it wants on to the collector it is given. */
    @JvmStatic
    fun transform(flow: Flow<Any?>, transform: suspend FlowCollector<Any?>.(Any?) -> Unit): Flow<Any?> =
        flow.transform(transform)

    /** Like transform, but a new value cancels the transform still running for the previous one. */
    @JvmStatic
    fun B(flow: Flow<Any?>, transform: suspend FlowCollector<Any?>.(Any?) -> Unit): Flow<Any?> =
        flow.transformLatest(transform)

    /** Passes a value on only when it differs from the one before. */
    @JvmStatic
    fun <T> g(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

    /** Shares flow in scope as a state flow that starts at initialValue. */
    @JvmStatic
    fun shareAsState(flow: Flow<Any?>, scope: CoroutineScope, started: SharingStarted, initialValue: Any?): StateFlow<Any?> =
        flow.stateIn(scope, started, initialValue)

    /**
     * Shares flow in scope as a state flow that starts at initialValue. The returned flow holds
     * the job that collects flow, started as started commands.
     */
    @JvmStatic
    fun A(flow: Flow<Any?>, scope: CoroutineScope, started: SharingStarted, initialValue: Any?): JobBoundStateFlow {
        val state = MutableStateFlowHolder(initialValue)
        val start = if (started == SharingStarted.Eagerly) CoroutineStart.DEFAULT else CoroutineStart.UNDISPATCHED
        val job = scope.launch(start = start) {
            started.command(state.subscriptionCount).distinctUntilChanged().collectLatest { command ->
                when (command) {
                    SharingCommand.START -> flow.collect { state.value = it }
                    SharingCommand.STOP -> Unit
                    SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> state.value = initialValue
                }
            }
        }
        return JobBoundStateFlow(state, job)
    }

    /**
     * The flow a state flow hands back when asked for another context or buffer: its values,
     * collected in context, through a buffer of capacity (none for OPTIONAL_CHANNEL).
     */
    @JvmStatic
    fun fuse(source: Flow<Any?>, context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<Any?> {
        var result: Flow<Any?> = flow { emitAll(source) }
        if (capacity != OPTIONAL_CHANNEL || onBufferOverflow != BufferOverflow.SUSPEND) {
            result = result.buffer(if (capacity == OPTIONAL_CHANNEL) Channel.BUFFERED else capacity, onBufferOverflow)
        }
        return result.flowOn(context)
    }
}
