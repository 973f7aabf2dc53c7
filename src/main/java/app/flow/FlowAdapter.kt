/*
 * Turns a source value into a Flow whose collect behavior depends on kind. An array is emitted
 * element by element, and a single value is emitted once. An AbortableFlow's upstream is collected
 * until an abort owned by this call stops it. Every other kind collects source as a flow through a
 * FlowTransformCollector.
 */
package app.flow

import app.categories.FlowTransformCollector
import app.flow.internal.FlowAbortException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * source is cast only inside collect, so a source that does not match kind fails with
 * ClassCastException only when the flow is collected.
 */
class FlowAdapter<T>(
    val source: T,
    val kind: Int,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                // Emits every element of the source array in order.
                for (item in source as Array<*>) {
                    collector.emit(item)
                }
            }
            // Kind 1 emits source as one value, even when it is an array or null.
            1 -> collector.emit(source)
            2 -> {
                // A new object for each collect call, compared by identity, so an abort raised for
                // any other collection is rethrown.
                val owner = Any()
                val counter = Ref.IntRef()
                try {
                    (source as AbortableFlow).upstream.collect(AbortingCollector(counter, collector, owner))
                } catch (cancellation: FlowAbortException) {
                    // Only aborts raised for this collection are swallowed.
                    if (cancellation.owner !== owner) {
                        throw cancellation
                    }
                }
            }
            // Kinds 3 to 19 differ only in the variant number passed on, and the numbers skip:
            // kind 4 uses 2 and kind 9 uses 8.
            3 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 0))
            4 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 2))
            5 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 3))
            6 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 4))
            7 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 5))
            8 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 6))
            9 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 8))
            10 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 11))
            11 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 12))
            12 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 15))
            13 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 16))
            14 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 18))
            15 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 19))
            16 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 20))
            17 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 21))
            18 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 22))
            // Any kind not matched above, including negative kinds, goes to the else branch with
            // variant 24.
            19 -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 23))
            else -> (source as Flow<Any?>).collect(FlowTransformCollector(collector, 24))
        }
    }

}
