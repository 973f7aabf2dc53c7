package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A view of a flow chosen by kind. Kind 0 passes on only the values that are not null, so
 * `first()` on it waits for the first real value of a state that starts empty.
 */
class ValueFlow(private val flow: Flow<Any?>, private val kind: Int) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> flow.collect { value ->
                if (value != null) {
                    collector.emit(value)
                }
            }
            else -> flow.collect(collector)
        }
    }
}
