/*
 * Requests a rewarded ad for the question-answer slot. Success dispatches Submit, and failure
 * dispatches RewardedAdFailedEvent carrying the failure message.
 */
package app.citations

import java.lang.ref.WeakReference
import app.rewards.AdRequest
import rewards.RewardFailed
import rewards.RewardSuccess
import app.ads.ui.RewardedAdFailedEvent

internal suspend fun CitationsFragment.showAdContinuation() {
    val result = usageTracker!!.obtainRewardedAd(WeakReference(requireActivity()), AdRequest.QuestionAnswer)
    when (result) {
        is RewardSuccess -> viewModel.dispatchAction(Submit)
        is RewardFailed -> viewModel.dispatchAction(RewardedAdFailedEvent(result.message))
    }
}
