package app.home

import app.dialogs.LoadingState
import kotlinx.coroutines.flow.FlowCollector

class FlowEmitAction : suspend (FlowCollector<LoadingState>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<LoadingState>) {
        // This emits LoadingState exactly once and then returns.
        collector.emit(LoadingState)
    }
}
