package app.purchase

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.navigation.AnalyticsEvent
import app.navigation.DialogScreen
import app.util.BundleBuilder
import premium.PremiumFragment2

/**
 * The purchase flow on the downloaded premium page (used while the premium pack is enabled):
 * PremiumFragment2, full screen, told what to sell and where the purchase started.
 */
data class PurchaseStartAction(val params: PurchaseParams) : DialogScreen {

    override val analyticsEvent: AnalyticsEvent
        get() = AnalyticsEvent(screenName = "Premium")

    override fun fragmentClass(): Class<out Fragment> = PremiumFragment2::class.java

    override fun arguments(): Bundle = BundleBuilder(2).apply {
        put(params.skuId, "purchase_type_id")
        put(params.fromUser, "purchase_place_from")
    }.bundle

    override fun isFullScreen(): Boolean = true
}
