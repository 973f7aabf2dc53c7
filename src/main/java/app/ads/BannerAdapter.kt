/*
 * Places the Appodeal banner view inside a container supplied by the caller and lets the caller
 * show, pause and tear it down. The constructor does all the layout work: it sizes the container
 * to an anchored adaptive banner height, registers banner callbacks, hides a sibling error icon
 * and moves the SDK's banner view into the container. show then asks the SDK to display the banner
 * for the placement. destroy detaches the view, empties the container and drops the global
 * callbacks.
 */
package app.ads

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.analytics.AnalyticsManager
import app.R
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import com.google.android.gms.ads.AdSize
import java.lang.ref.WeakReference
import rewards.BannerAd
import rewards.LoadFailed
import rewards.PauseEvent

/**
 * [BannerAd] backed by an Appodeal banner view placed inside the given container.
 */
class BannerAdapter(
    weakActivity: WeakReference<Activity>,
    container: ViewGroup,
    private val placementName: String,
    private val analyticsManager: AnalyticsManager,
    val onEvent: (Any) -> Unit,
) : BannerAd {

    private var container: ViewGroup? = container
    private var adView: BannerView? = Appodeal.getBannerView(container.context)

    init {
        val activity = weakActivity.get()
        // Anchored adaptive banner height for the current window width; without an activity
        // the container keeps its own height.
        val adSize = if (activity != null) {
            val scale = activity.resources.displayMetrics.density
            // On API 30 and later the width comes from the current window bounds, while earlier
            // versions use the display metrics width.
            val windowWidth = if (Build.VERSION.SDK_INT >= 30) {
                val windowMetrics = activity.windowManager.currentWindowMetrics
                windowMetrics.bounds.width()
            } else {
                activity.resources.displayMetrics.widthPixels
            }
            // Converts pixels to dp, which is what the AdSize API expects; for example, a 1080 px
            // window at density 2.625 gives 411 dp.
            val adWidth = (windowWidth / scale).toInt()
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth).getHeightInPixels(activity)
        } else {
            container.height
        }

        Appodeal.setBannerCallbacks(AppodealBannerCallbacks(analyticsManager, onEvent))
        (container.parent as? ViewGroup)?.findViewById<View?>(R.id.iv_error)?.visibility = View.INVISIBLE
        // The banner and its container both get full width and the computed height in pixels.
        val p = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adSize)
        container.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adSize)
        // The banner view is detached from any previous parent first, because Android throws if a
        // view that already has a parent is added again.
        adView?.let { banner ->
            (banner.parent as? ViewGroup)?.removeView(banner)
            container.addView(banner, p)
        }
    }

    /**
     * Returns false without showing when the SDK has no banner ready or the activity is gone; only
     * a show the SDK refuses reports LoadFailed.
     */
    override fun show(activityRef: WeakReference<Activity>) = when {
        Appodeal.canShow(Appodeal.BANNER) -> {
            activityRef.get()?.let {
                val shown = Appodeal.show(it, Appodeal.BANNER_VIEW, placementName)
                if (!shown) onEvent.invoke(LoadFailed)
                shown
            } ?: false
        }

        else -> false
    }


    /**
     * Pausing only forwards PauseEvent to the listener and makes no SDK call.
     */
    override fun pause() {
        onEvent.invoke(PauseEvent)
    }

    override fun resume() = Unit

    override fun destroy() {
        // Unbind from container first so the SDK's BannerView is removed from the
        // layout hierarchy before we drop our references.
        adView?.let { view ->
            view.removeAllViews()
            view.setOnClickListener(null)
            view.setOnTouchListener(null)
            view.tag = null
            (view.parent as? ViewGroup)?.removeView(view)
            view.background = null
            container?.removeAllViews()
            container = null
            Appodeal.setBannerCallbacks(null)
        }
        // Set to null even when it already was, so repeated destroy calls do nothing further.
        adView = null
    }
}
