package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Folds each value into ref with transform and emits the new accumulated value.
 */
class RefCollector(
    val ref: Ref.ObjectRef<Any?>,
    val transform: suspend (Any?, Any?) -> Any?,
    val downstream: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        ref.element = transform(ref.element, value)
        downstream.emit(ref.element)
    }
}
