package handlers

import android.app.Activity
import android.view.View
import com.sylerel.medical.app.R

/** On a purchase that disables ads, the screen's ad container is hidden. */
class BillingEventCallback(private val activity: Activity, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(adsDisabled: Boolean) {
        if (adsDisabled) activity.findViewById<View?>(R.id.ad_view_container)?.visibility = View.GONE
    }
}
