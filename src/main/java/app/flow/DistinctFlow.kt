/*
 * Passes on a value only when the predicate says it differs from the last value passed. The
 * comparison runs in TransformingCollector kind 0, with a fresh ObjectRef for each collect.
 */
package app.flow

import app.flow.internal.FlowUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistinctFlow(
    val predicate: (Any?, Any?) -> Boolean,
    val upstream: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(
            TransformingCollector(
                owner = this,
                previous = Ref.ObjectRef<Any?>().also {
                    // This marker makes the first value always pass, even when it is null.
                    it.element = FlowUtils.UNINITIALIZED
                },
                downstream = collector,
            )
        )
    }
}
