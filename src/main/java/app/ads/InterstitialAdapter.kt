/*
 * Shows an Appodeal interstitial for one placement and routes its events to the caller's callback.
 * The callbacks are registered only when an ad is loaded, and clear removes them.
 */
package app.ads

import android.app.Activity
import app.analytics.AnalyticsManager
import app.events.InterstitialEventCallback
import com.appodeal.ads.Appodeal
import java.lang.ref.WeakReference
import rewards.InterstitialAd

internal class InterstitialAdapter(
    private val placementName: String,
    private val analyticsManager: AnalyticsManager,
) : InterstitialAd {

    override fun show(activityRef: WeakReference<Activity>, eventCallback: InterstitialEventCallback) =
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            // Callbacks are registered before show, so events raised during display reach this
            // call's eventCallback.
            Appodeal.setInterstitialCallbacks(AppodealInterstitialCallbacks(analyticsManager, eventCallback))
            activityRef.get()?.let { activity ->
                val shown = Appodeal.show(activity, Appodeal.INTERSTITIAL, placementName)
                shown
            } ?: false
        } else {
            false
        }

    override fun isReady() = Appodeal.isLoaded(Appodeal.INTERSTITIAL)

    override fun clear() {
        Appodeal.setInterstitialCallbacks(null)
    }

}
