package app.collections2

import androidx.lifecycle.viewModelScope
import app.auth.FeedbackRating
import com.core.data.network.FeedbackRequest
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

internal suspend fun CollectionViewModel.submitFeedback(isHelpful: Boolean, overallRating: FeedbackRating, comments: String) {
    // Set before the request so the UI shows sending straight away.
    feedbackState.update { FeedbackStateSending }

    // Errors from the request become FeedbackStateError. Because collecting a StateFlow never
    // completes, this call suspends until its scope is cancelled.
    repository.submitFeedback(
        recognitionIdState.value,
        FeedbackRequest(
            email ="",
            isHelpful = isHelpful,
            rating = overallRating,
            comments = comments
        )
    ).catch { emit(FeedbackStateError) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), FeedbackStateSending)
        .collect { state ->
            feedbackState.update { state }
        }
}
