/*
 * Sends a thumbs up or down rating for the view model's current answer, with an optional reason
 * and text, and reports progress through feedbackSendState. It marks loading first, then needs
 * both the task id stored by keepState and the stored question id; if either is missing, it sets
 * an ErrorFailure naming it and stops. Each state from submitFeedback is copied into
 * feedbackSendState, and an exception becomes an ErrorFailure carrying its message, or an empty
 * message if it has none.
 */
package app.citations

import app.auth.FeedbackRating
import app.data.range.BlockContentLoader
import app.data.range.ErrorFailure
import app.data.range.submitFeedback
import com.core.data.network.FeedbackRequest
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update

class FeedbackSubmitter(
    private val viewModel: AddQuestionViewModel,
    private val thumbsUp: Boolean,
    private val reportReason: FeedbackRating?,
    private val feedbackText: String?,
) {

    suspend fun run() {
        with(viewModel) {
            feedbackSendState.update { BlockContentLoader }

            val draftValue = draft
            val taskId = draftValue?.question?.taskId
            val questionId = draftValue?.question?.id
            // A null or empty task id, as before any QaTaskCreated was kept, stops here before any
            // request is sent.
            if (taskId.isNullOrEmpty()) {
                feedbackSendState.update { ErrorFailure("task_id is empty") }
                return
            }
            if (questionId == null) {
                feedbackSendState.update { ErrorFailure("questionId is null") }
                return
            }

            repository.submitFeedback(
                requestId = questionId,
                feedbackRequest = FeedbackRequest(
                    taskId = taskId,
                    thumbsUp = thumbsUp,
                    reportReason = reportReason,
                    otherReasonDetails = feedbackText,
                )
            )
                .catch { emit(ErrorFailure(it.message.orEmpty())) }
                .collect { state ->
                    feedbackSendState.value = state
                }
        }
    }

}
