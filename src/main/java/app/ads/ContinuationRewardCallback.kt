package app.ads

import com.appodeal.ads.Appodeal
import com.appodeal.ads.RewardedVideoCallbacks
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import rewards.AdResult
import rewards.RewardFailed
import rewards.RewardItem2
import rewards.RewardSuccess

/**
 * Events of a rewarded video whose show is awaited: the reward is kept when the video is
 * finished and [continuation] resumes with it once the video is closed; a video closed early or
 * not shown resumes it with [RewardFailed] carrying [failedMessage].
 */
internal class ContinuationRewardCallback(
    private val continuation: CancellableContinuation<AdResult>,
    private val failedMessage: String
) : RewardedVideoCallbacks {

    private var reward: AdResult? = null

    override fun onRewardedVideoLoaded(isPrecache: Boolean) {}

    override fun onRewardedVideoFailedToLoad() {}

    override fun onRewardedVideoShown() {}

    override fun onRewardedVideoShowFailed() {
        finishWith(RewardFailed(failedMessage))
    }

    override fun onRewardedVideoFinished(amount: Double, currency: String?) {
        reward = RewardSuccess(RewardItem2(amount.toInt(), currency.orEmpty()))
    }

    override fun onRewardedVideoClosed(finished: Boolean) {
        finishWith(reward ?: RewardFailed(failedMessage))
    }

    override fun onRewardedVideoExpired() {}

    override fun onRewardedVideoClicked() {}

    private fun finishWith(result: AdResult) {
        Appodeal.setRewardedVideoCallbacks(null)
        if (continuation.isActive) continuation.resume(result)
    }
}
