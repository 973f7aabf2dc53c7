package app.citations

import app.ads.ui.RewardedAdError
import kotlinx.coroutines.flow.collectLatest

internal suspend fun CitationsFragment.collectStateContinuation() {
    // collectLatest cancels handling of an older state once a newer one arrives.
    viewModel.loadingState.collectLatest {
        qaStateContinuation(it)
    }
}

/**
 * A failed submission or rewarded ad (RewardedAdError in the view model's uiState) shows its
 * message as the error status; the retry button sends Dismiss.Retry.
 */
internal suspend fun CitationsFragment.collectAdStateContinuation() {
    viewModel.uiState.collectLatest {
        if (it is RewardedAdError) showStatusText(it.message, true)
    }
}
