/*
 * Wraps an AdMob adaptive banner placed inside a given container. The constructor builds the
 * AdView, sizes it from the current screen width, hides a sibling view in the container's parent
 * and attaches the banner. load then sends a request and starts reporting paid events to the
 * tracker; pause, resume and destroy forward to the view. If the activity has already been
 * collected at construction, adView stays null, and every later call does nothing beyond load
 * returning true.
 */
package app.admob.mediation

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.R
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.lang.ref.WeakReference
import rewards.AdFormat
import app.analytics.AnalyticsManager
import rewards.BannerAd
import tracking.AdsTracker

internal class AdMobBannerAd(
    weakActivity: WeakReference<*>,
    private val bannerContainer: ViewGroup,
    private val analytics: AnalyticsManager,
    private val eventTracker: AdsTracker,
    unitId: String,
    callback: (Any) -> Unit
) : BannerAd {

    /**
     * Null until the constructor finds a live activity, and null again after destroy.
     */
    private var adView: AdView? = null

    init {
        val activity = weakActivity.get() as? Activity
        if (activity != null) {
            val view = AdView(activity.applicationContext)
            val adSize = getAdSize(activity)
            view.setAdSize(adSize)
            val height = adSize.getHeightInPixels(activity)
            view.adUnitId = unitId
            view.adListener = BannerLoadListener(analytics, callback)

            (bannerContainer.parent as? ViewGroup)?.findViewById<View?>(R.id.appodealBannerTag)
                ?.visibility = View.INVISIBLE
            // The container reserves the banner's full height in pixels, both as the child's
            // layout height and as its own minimum height.
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            bannerContainer.minimumHeight = height
            adView = view
            // Detaches the view from any previous parent first, since Android throws when adding a
            // child that already has one.
            adView?.let {
                (it.parent as? ViewGroup)?.removeView(it)
                bannerContainer.addView(it, params)
            }
        }
    }

    private fun getAdSize(activity: Activity): AdSize {
        // Determine the screen width to use for the ad width.
        val outMetrics = activity.resources.displayMetrics
        // On API 30 and later the window bounds give the width; earlier versions use the display
        // metrics' width. Dividing by density converts pixels to dp, truncated toward zero: 1080
        // px at density 2.75 gives 392 dp.
        val widthPixels = if (Build.VERSION.SDK_INT >= 30) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            windowMetrics.bounds.width()
        } else {
            outMetrics.widthPixels
        }
        val density = outMetrics.density

        val adWidth = (widthPixels / density).toInt()

        // Get the adaptive AdSize for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    override fun load(weakActivity: WeakReference<*>): Boolean {
        val bundle = Bundle()
        // This extras bundle is passed to the AdMob adapter and asks for a collapsible banner
        // anchored at the bottom.
        bundle.putString("collapsible","bottom")
        val adRequest: AdRequest =
            AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
                .build()
        adView?.apply {
            loadAd(adRequest)
            setOnPaidEventListener { adValue ->
                val ecpm = adValue.valueMicros / 1000000.0
                if (ecpm > 0) {
                    eventTracker.logAdReceivedEcpmEvent(
                        this@AdMobBannerAd,
                        ecpm,
                        AD_NETWORK,
                        AD_FORMAT.name,
                        this.adUnitId,
                        System.currentTimeMillis(),
                        adValue.currencyCode,
                        adValue.precisionType
                    )
                }
            }
        }
        // Returns true even when adView is null and no request was sent.
        return true
    }

    override fun destroy() {
        adView?.let { adView ->
            bannerContainer.removeAllViews()
            // The listeners are replaced before destroy so that late callbacks no longer reach the
            // load listener's callback or the tracker.
            adView.adListener = CitationEntry()
            adView.setOnPaidEventListener { }
            adView.destroy()
        }
        adView = null
    }

    override fun pause() {
        adView?.pause()
    }

    override fun resume() {
        adView?.resume()
    }

}

private val AD_FORMAT = AdFormat.BANNER
