/*
 * Wraps a flow so that one stored function changes how it is collected. The mode picks the
 * behaviour: 0 runs the function before collection, 1 hands an upstream exception to it, 2 drops a
 * leading run of values, and any other mode takes values until the first one that fails. Each
 * public constructor stores the function under a mode, and collect casts it back according to that
 * mode.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile

internal class TransformingFlow private constructor(
    private val mode: Int,
    private val flow: Flow<Any?>,
    private val transform: Any
) : Flow<Any?> {

    // Mode 0: runs transform on the collector before the flow is collected.
    constructor(transform: suspend FlowCollector<Any?>.() -> Unit, flow: Flow<Any?>) : this(0, flow, transform)

    // Mode 2 drops values while transform holds, other modes pass values while it holds.
    constructor(flow: Flow<Any?>, transform: suspend (Any?) -> Boolean, mode: Int) : this(mode, flow, transform)

    // Mode 1: hands an exception of the flow to transform.
    constructor(flow: Flow<Any?>, transform: suspend FlowCollector<Any?>.(Throwable) -> Unit) : this(1, flow, transform)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> flow.onStart(transform as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            1 -> flow.catch(transform as suspend FlowCollector<Any?>.(Throwable) -> Unit).collect(collector)
            2 -> {
                val predicate = transform as suspend (Any?) -> Boolean
                // matched becomes true at the first value the predicate rejects and then stays
                // true, so that value and every later one pass untested. For example, with the
                // predicate it < 3 on 1, 2, 5, 1, the output is 5, 1.
                var matched = false
                flow.collect { value ->
                    if (matched) {
                        collector.emit(value)
                    } else if (!predicate(value)) {
                        matched = true
                        collector.emit(value)
                    }
                }
            }
            else -> flow.takeWhile(transform as suspend (Any?) -> Boolean).collect(collector)
        }
    }
}
