/*
 * Adds a full-width ImageView to the ad container showing one of four premium promotion images,
 * picked at random on each call. Tapping it logs an analytics event and calls the purchase
 * callback with the "com.ads.disable" id.
 */
package app.ads.banner

import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.R
import app.analytics.AnalyticsManager
import java.util.Date
import java.util.Random

class PremiumBanner(
    private val parentFrameAds: ViewGroup, val analyticsManager: AnalyticsManager,
    val bayPremium: (String) -> Unit) : BannerContainer {

    override suspend fun addBanner() {
        val imageView = ImageView(parentFrameAds.context).apply {
            // The height is the container's current height, or 50dp when the container is not
            // measured yet and reports 0; at a density of 2.0 that gives 100 px.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                if (parentFrameAds.height == 0) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50f, parentFrameAds.context.resources.displayMetrics
                ).toInt() else parentFrameAds.height
            )
        }

        // The params passed to addView replace those set in apply above, so any change to the size
        // must be made in both places.
        parentFrameAds.addView(imageView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            if (parentFrameAds.height == 0) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50f, parentFrameAds.context.resources.displayMetrics
            ).toInt() else parentFrameAds.height
        ))

        imageView.setOnClickListener {
            analyticsManager.analytics.logEvent("cp_banner_close_ads_premium_bay", Bundle())
            bayPremium("com.ads.disable")
        }

        // Seeded with the current time in milliseconds, nextInt(4) returns 0 to 3, and each value
        // maps to one drawable, with else taking 3.
        when (Random(Date().time).nextInt(4)) {
            0 -> imageView.setImageResource(R.drawable.banner_premium)
            1 -> imageView.setImageResource(R.drawable.banner_premium2)
            2 -> imageView.setImageResource(R.drawable.banner_premium3)
            else -> imageView.setImageResource(R.drawable.banner_premium4)
        }
    }
}
