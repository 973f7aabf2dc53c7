/*
 * Forwards each Appodeal impression's paid revenue to Firebase Analytics as one
 * ad_impression_revenue event.
 */
package app.ads

import android.os.Bundle
import app.analytics.AnalyticsManager
import com.appodeal.ads.AdRevenueCallbacks
import com.appodeal.ads.revenue.RevenueInfo

/** Logs the paid value of each Appodeal impression. */
internal class RevenueCallback(
    private val analyticsManager: AnalyticsManager
) : AdRevenueCallbacks {
    override fun onAdRevenueReceive(revenueInfo: RevenueInfo) {
        // Logs through the Firebase instance directly, with the network, ad unit, placement, the
        // revenue as a double, its currency and its precision.
        analyticsManager.analytics.logEvent("ad_impression_revenue", Bundle().apply {
            putString("ad_network", revenueInfo.networkName)
            putString("ad_unit", revenueInfo.adUnitName)
            putString("placement", revenueInfo.placement)
            putDouble("value", revenueInfo.revenue)
            putString("currency", revenueInfo.currency)
            putString("precision", revenueInfo.revenuePrecision)
        })
    }
}
