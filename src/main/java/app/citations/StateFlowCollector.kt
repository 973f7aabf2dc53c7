/*
 * Suspend function that emits FilterEmpty.value once to whichever collector invokes it.
 */
package app.citations

import app.model.FilterEmpty

import kotlinx.coroutines.flow.FlowCollector

class StateFlowCollector : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        collector.emit(FilterEmpty.value)
    }
}
