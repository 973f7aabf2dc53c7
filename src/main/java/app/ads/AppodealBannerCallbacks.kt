package app.ads

import app.analytics.AnalyticsManager
import com.appodeal.ads.BannerCallbacks
import rewards.LoadFailed

/**
 * Events of the Appodeal banner: a failed load or show is logged and sent to [onEvent] as
 * [LoadFailed], so the next banner network can be tried; shows and clicks are logged.
 */
internal class AppodealBannerCallbacks(
    private val analyticsManager: AnalyticsManager,
    private val onEvent: (Any) -> Unit
) : BannerCallbacks {

    override fun onBannerLoaded(height: Int, isPrecache: Boolean) {}

    override fun onBannerFailedToLoad() {
        analyticsManager.logAdFailedToLoad("appodeal", "banner", "no fill")
        onEvent(LoadFailed)
    }

    override fun onBannerShown() {
        analyticsManager.logAdShowCustom("banner")
    }

    override fun onBannerShowFailed() {
        analyticsManager.logAdShowFailed("appodeal", "banner", "unknown")
        onEvent(LoadFailed)
    }

    override fun onBannerClicked() {
        analyticsManager.logAdClickCustom("appodeal", "banner")
    }

    override fun onBannerExpired() {}
}
