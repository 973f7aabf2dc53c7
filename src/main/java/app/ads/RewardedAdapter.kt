/*
 * Exposes the Appodeal rewarded-video slot in two styles. show registers a callback sink and
 * returns at once with whether the SDK accepted the show, while awaitShow suspends until a result
 * reaches the continuation. Both install the global SDK rewarded callbacks before showing, so only
 * the most recent registration receives events.
 */
package app.ads

import android.app.Activity
import app.analytics.AnalyticsManager
import app.ads2.AdEventCallback
import app.R
import app.strings.LocalizedStrings
import com.appodeal.ads.Appodeal
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import rewards.AdResult
import rewards.RewardFailed
import rewards.RewardedAd

/**
 * [RewardedAd] backed by an Appodeal rewarded-video slot.
 */
internal class AppodealRewardedAdapter(
    private val placementName: String,
    private val analyticsManager: AnalyticsManager,
    private val resource: LocalizedStrings,
) : RewardedAd {

    override fun show(weakActivity: WeakReference<Activity>, callback: AdEventCallback, warningCallback: () -> Unit) =
        when {
            Appodeal.isLoaded(Appodeal.REWARDED_VIDEO) -> {
                Appodeal.setRewardedVideoCallbacks(AppodealRewardedCallbackHandlerSink(callback, warningCallback))
                weakActivity.get()?.let { Appodeal.show(it, Appodeal.REWARDED_VIDEO, placementName) } ?: false
            }
            else -> false
        }

    override suspend fun awaitShow(activityRef: WeakReference<Activity>): AdResult = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation(clearRewarded)
        // The handler gets the show-failed text up front for the failures it reports itself.
        val handler = ContinuationRewardCallback(cont, resource.getString(R.string.ads_show_failed))
        when {
            Appodeal.isLoaded(Appodeal.REWARDED_VIDEO) -> {
                Appodeal.setRewardedVideoCallbacks(handler)
                activityRef.get()?.let { act ->
                    when {
                        // A successful show leaves the continuation pending for the handler to
                        // resume.
                        Appodeal.show(act, Appodeal.REWARDED_VIDEO, placementName) -> Unit
                        else -> cont.finishWith(RewardFailed(resource.getString(R.string.ads_show_failed)))
                    }
                } ?: cont.finishWith(RewardFailed(resource.getString(R.string.ads_show_failed)))
            }
            else -> cont.finishWith(RewardFailed(resource.getString(R.string.ads_not_yet_loaded)))
        }
    }

    override val isLoaded: Boolean
        get() = Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)

    /**
     * Every early failure passes through here: the callbacks are cleared, and the isActive check
     * skips resuming a continuation that was already cancelled or resumed.
     */
    private fun CancellableContinuation<AdResult>.finishWith(result: AdResult) {
        Appodeal.setRewardedVideoCallbacks(null)
        if (isActive) resume(result, ignoreError)
    }
}
