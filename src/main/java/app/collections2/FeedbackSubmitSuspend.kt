/*
 * Sends the user's feedback for the current recognition and mirrors each request state into
 * reasonState, starting from LoadingResult.
 */
package app.collections2

import app.auth.ErrorResult
import app.auth.FeedbackRating
import app.auth.LoadingResult
import com.core.data.network.FeedbackRequest
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update

internal suspend fun ReportViewModel.submitFeedback(isHelpful: Boolean, overallRating: FeedbackRating?, comments: String?) {
    // This is set before the request, so observers see loading at once; if the flow emits nothing,
    // the state stays loading.
    reasonState.update { LoadingResult }

    // Errors from the request become ErrorResult. This call returns after the last state.
    repository.submitFeedback(
        recognitionIdState.value,
        FeedbackRequest(
            taskId = "",
            thumbsUp = isHelpful,
            reportReason = overallRating,
            otherReasonDetails = comments
        )
    ).catch { emit(ErrorResult(it.message ?: "")) }
        .collect { state ->
            reasonState.update { state }
        }
}
