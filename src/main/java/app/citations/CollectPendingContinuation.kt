/*
 * Passes each feedback send state, as it arrives, to the thumb button renderer.
 */
package app.citations

import kotlinx.coroutines.flow.collectLatest

internal suspend fun CitationsFragment.collectPendingContinuation() {
    viewModel.feedbackSendState.collectLatest {
        collectFeedbackContinuation(it)
    }
}
