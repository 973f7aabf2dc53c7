package app.collections2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Hands each outcome of a recognition run to the view model's uiState. */
class ViewModelCollector(private val viewModel: ReportViewModel) : FlowCollector<ImageResult> {
    override suspend fun emit(value: ImageResult) {
        viewModel.uiState.update { value }
    }
}
