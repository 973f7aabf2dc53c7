/*
 * Adapts Appodeal rewarded-video events for a caller that does not suspend. A finished video sends
 * RewardSuccess to the AdEventCallback, and a failed show or any close runs onClosed.
 */
package app.ads

import app.ads2.AdEventCallback
import com.appodeal.ads.RewardedVideoCallbacks
import rewards.RewardItem2
import rewards.RewardSuccess

/** Events of a rewarded video shown without waiting: the reward goes to [callback], the close to [onClosed]. */
internal class AppodealRewardedCallbackHandlerSink(
    private val callback: AdEventCallback,
    private val onClosed: () -> Unit
) : RewardedVideoCallbacks {

    override fun onRewardedVideoLoaded(isPrecache: Boolean) {}

    override fun onRewardedVideoFailedToLoad() {}

    override fun onRewardedVideoShown() {}

    override fun onRewardedVideoShowFailed() {
        onClosed()
    }

    override fun onRewardedVideoFinished(amount: Double, currency: String?) {
        // toInt truncates the amount to whole units (2.7 gives 2), and a null currency becomes an
        // empty string.
        callback.onResult(RewardSuccess(RewardItem2(amount.toInt(), currency.orEmpty())))
    }

    /**
     * Runs whether or not the video finished; any reward was already sent by
     * onRewardedVideoFinished.
     */
    override fun onRewardedVideoClosed(finished: Boolean) {
        onClosed()
    }

    override fun onRewardedVideoExpired() {}

    override fun onRewardedVideoClicked() {}
}
