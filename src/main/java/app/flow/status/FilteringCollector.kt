/*
 * Forwards only those values whose pair's first element equals key to downstream; all others are
 * dropped.
 */
package app.flow.status

import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(
    val downstream: FlowCollector<Any?>,
    val key: String,
    val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Each value must be a Pair; any other value throws ClassCastException here.
        if ((value as Pair<*, *>).first == key) {
            downstream.emit(value)
        }
    }
}
