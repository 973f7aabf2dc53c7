/*
 * Collects the stored ratings for one question id on Dispatchers.IO, starting with an empty list
 * and printing any error. Each emitted list is discarded, so run only keeps the upstream active
 * until it completes or the caller is cancelled.
 */
package app.citations

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

class FeedbackCollector(
    private val viewModel: AddQuestionViewModel,
    private val feedbackRequestId: Int,
) {

    suspend fun run() {
        with(viewModel) {
            repository.getFeedbacks(feedbackRequestId)
                .flowOn(Dispatchers.IO)
                .onStart { emit(emptyList()) }
                .catch { throwable ->
                    throwable.printStackTrace()
                }
                .collect { }
        }
    }
}
