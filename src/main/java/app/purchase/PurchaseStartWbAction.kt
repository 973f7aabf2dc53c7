package app.purchase

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.navigation.AnalyticsEvent
import app.navigation.DialogScreen
import app.util.BundleBuilder
import premium.PremiumFragment

/**
 * The purchase flow on the built-in premium screen (used when the premium pack is not enabled):
 * PremiumFragment, full screen, told what to sell and where the purchase started.
 */
data class PurchaseStartWbAction(val params: PurchaseParams) : DialogScreen {

    override val analyticsEvent: AnalyticsEvent
        get() = AnalyticsEvent(screenName = "Premium")

    override fun fragmentClass(): Class<out Fragment> = PremiumFragment::class.java

    override fun arguments(): Bundle = BundleBuilder(2).apply {
        put(params.skuId, "purchase_type_id")
        put(params.fromUser, "purchase_place_from")
    }.bundle

    override fun isFullScreen(): Boolean = true
}
