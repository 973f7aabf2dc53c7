/*
 * Builds one of two collectors, chosen by the order of the constructor arguments. Kind 0 pairs
 * each value with a running index from the shared counter. Kind 1 unwraps IndexedValue items and
 * forwards only those whose index is newer than the counter.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class IndexedCollector : FlowCollector<Any?> {

    val kind: Int
    val counter: Ref.IntRef
    val downstream: FlowCollector<Any?>

    // Forwards only values whose index is past the last forwarded one.
    constructor(counter: Ref.IntRef, downstream: FlowCollector<Any?>) {
        kind = 1
        this.counter = counter
        this.downstream = downstream
    }

    // Wraps each value with a running index.
    constructor(downstream: FlowCollector<Any?>, counter: Ref.IntRef) {
        kind = 0
        this.downstream = downstream
        this.counter = counter
    }

    suspend fun emitIfNewer(indexed: IndexedValue<Any?>) {
        // Strictly greater: with the counter at 3, index 3 is dropped and index 4 is forwarded,
        // which sets the counter to 4.
        if (indexed.index > counter.element) {
            downstream.emit(indexed.value)
            // The counter is set only after emit returns, so a throwing emit leaves it unchanged.
            counter.element = indexed.index
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val index = counter.element
                // The counter is incremented before the check, so index Int.MAX_VALUE still goes
                // through. The wrapped counter then makes the next emit throw.
                counter.element = index + 1
                if (index < 0) {
                    throw ArithmeticException("Index overflow has happened")
                }
                downstream.emit(IndexedValue(index, value))
            }
            else -> emitIfNewer(value as IndexedValue<Any?>)
        }
    }

}
