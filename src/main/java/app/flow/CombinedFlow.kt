/*
 * Chooses one of two behaviours by kind, fixed by the constructor used. Kind 0 emits a start value
 * and then collects other through a RefCollector that shares an ObjectRef seeded with that value.
 * Kind 1 merges two flows with kotlinx combine. The untyped value and transform fields are cast
 * back to their real types in collect.
 */
package app.flow

import kotlinx.coroutines.flow.combine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CombinedFlow : Flow<Any?> {
    val kind: Int
    val value: Any?
    val other: Flow<Any?>
    val transform: Any?

    constructor(
        value: Any?,
        other: Flow<Any?>,
        transform: suspend (Any?, Any?) -> Any?,
    ) {
        this.kind = 0
        this.value = value
        this.other = other
        this.transform = transform
    }

    constructor(
        value: Flow<Any?>,
        other: Flow<Any?>,
        transform: Function3<Any?, Any?, Any?, Any?>,
    ) {
        this.kind = 1
        this.value = value
        this.other = other
        this.transform = transform
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                // Emit the initial value first, then follow the source.
                val ref = Ref.ObjectRef<Any?>()
                // The shared ref is handed to RefCollector together with transform, so its state
                // starts from the initial value rather than from null.
                ref.element = value
                collector.emit(value)
                other.collect(
                    RefCollector(
                        ref = ref,
                        transform = transform as suspend (Any?, Any?) -> Any?,
                        downstream = collector,
                        kind = 1,
                    )
                )
            }
            else -> {
                // combine waits until both flows have emitted once, then calls transform with the
                // latest value of each flow whenever either one emits.
                combine(value as Flow<Any?>, other, transform as suspend (Any?, Any?) -> Any?).collect(collector)
            }
        }
    }
}
