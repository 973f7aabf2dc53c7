/*
 * Sends UiEvent to the view model only when the repository reports its recognition id's feedback
 * as verified.
 */
package app.collections2

class ConsentWaiter(private val viewModel: ReportViewModel) {

    suspend fun waitForConsent() {
        val repository = viewModel.repository
        val recognitionId = viewModel.recognitionId

        if (repository.isFeedbackVerified(recognitionId)) {
            viewModel.onEvent(UiEvent)
        }
    }
}
