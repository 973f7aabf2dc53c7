/*
 * Turns events of an Appodeal interstitial into analytics logs and a close hook. Load failures,
 * show failures and clicks each log one event under network "appodeal" and format "interstitial".
 * The close event runs the caller's hook, and load, show and expiry change nothing.
 */
package app.ads

import app.analytics.AnalyticsManager
import com.appodeal.ads.InterstitialCallbacks

/** Events of a shown Appodeal interstitial: failures and clicks are logged, the close runs [onClosed]. */
internal class AppodealInterstitialCallbacks(
    private val analyticsManager: AnalyticsManager,
    private val onClosed: () -> Unit
) : InterstitialCallbacks {

    override fun onInterstitialLoaded(isPrecache: Boolean) {}

    override fun onInterstitialFailedToLoad() {
        analyticsManager.logAdFailedToLoad("appodeal", "interstitial", "no fill")
    }

    override fun onInterstitialShown() {}

    /**
     * A show failure is only logged and does not run onClosed; only onInterstitialClosed calls it.
     */
    override fun onInterstitialShowFailed() {
        analyticsManager.logAdShowFailed("appodeal", "interstitial", "unknown")
    }

    override fun onInterstitialClicked() {
        analyticsManager.logAdClickCustom("appodeal", "interstitial")
    }

    override fun onInterstitialClosed() {
        onClosed()
    }

    override fun onInterstitialExpired() {}
}
