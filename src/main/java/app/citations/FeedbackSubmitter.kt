package app.citations

import androidx.lifecycle.viewModelScope
import com.core.data.network.FeedbackRequest
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class FeedbackSubmitter(
    private val viewModel: AddQuestionViewModel,
    private val resolved: Boolean,
    private val feedbackData: FeedbackRating,
    private val feedbackText: String,
) {

    suspend fun run() {
        with(viewModel) {
            // Reset before validating, so an earlier result is not left showing while this
            // submission starts or fails.
            loadingState.update { FeedbackIdle }

            val draftValue = draft
            val taskId = draftValue?.question?.taskId
            val questionId = draftValue?.question?.id
            // Null and empty task ids are both rejected; the question id is checked separately
            // because it has no empty form.
            if (taskId.isNullOrEmpty()) {
                loadingState.update { FeedbackViewState.ErrorFailure("task_id is empty") }
                return
            }
            if (questionId == null) {
                loadingState.update { FeedbackViewState.ErrorFailure("questionId is null") }
                return
            }

            repository.submitFeedback(
                requestId = questionId,
                feedbackRequest = FeedbackRequest(
                    taskId = taskId,
                    resolved = resolved,
                    feedback = feedbackData,
                    feedbackText = feedbackText,
                )
            )
                .catch { emit(FeedbackViewState.ErrorFailure(it.message.orEmpty())) }
                .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), FeedbackViewState.Idle)
                .collect { state ->
                    loadingState.value = state
                }
        }
    }

}
