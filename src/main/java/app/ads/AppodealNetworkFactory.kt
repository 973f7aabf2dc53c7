/*
 * Adapts the Appodeal SDK to the AdNetworkFactory contract: setup stores the flags and app key,
 * initialize starts the SDK, and the create and show methods hand out adapters that call the
 * Appodeal singleton. setup must run before initialize, because initialize reads the stored key.
 * All three formats share the SDK's global state, so one factory drives interstitial, banner and
 * rewarded video together.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.analytics.AnalyticsManager
import app.strings.LocalizedStrings
import tracking.AdsTracker
import com.appodeal.ads.Appodeal
import java.lang.ref.WeakReference
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rewards.AdNetwork
import rewards.AdNetworkFactory
import rewards.BannerAd
import rewards.InterstitialAd
import rewards.RewardedAd

internal class AppodealNetworkFactory : AdNetworkFactory {

    override val network = AdNetwork.APPODEAL

    /** Set by the registrar when it registers this network. */
    var maxRetries: Int = 0

    private var appKey: String? = null

    private var flags: Int = 0

    override fun setup(flags: Int, appKey: String?) {
        this.flags = flags
        this.appKey = appKey
    }

    override fun flags(): Int = flags

    override suspend fun initialize(context: Context, userId: String, analytics: AnalyticsManager) {
        // The SDK is initialized off the main thread, and the coroutine stays suspended until the
        // continuation handed to the init callback is resumed.
        withContext(Dispatchers.Default) {
            // Resumed by AdInitCallback once the SDK reports initialization.
            suspendCoroutine<Unit> { cont ->
                appKey?.let { key ->
                    Appodeal.setUserId(userId)
                    // The three format constants are OR-ed into one bit mask, so a single
                    // initialize call enables interstitial, banner and rewarded video.
                    Appodeal.initialize(
                        context, key, Appodeal.INTERSTITIAL or Appodeal.BANNER or Appodeal.REWARDED_VIDEO,
                        AdInitCallback(cont, analytics)
                    )
                }
            }
        }
    }

    /**
     * The adUnitId argument becomes the Appodeal placement name; the adapter asks the SDK whether
     * a video is ready instead of holding its own ad object.
     */
    override fun createRewardedVideo(
        appContext: Context,
        adUnitId: String,
        userId: String,
        analyticsManager: AnalyticsManager,
        developerController: AdsTracker,
        resource: LocalizedStrings,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ): RewardedAd = AppodealRewardedAdapter(adUnitId, analyticsManager, resource)

    override fun createInterstitial(
        appContext: Context,
        adUnitId: String,
        analyticsManager: AnalyticsManager,
        developerController: AdsTracker,
        resource: LocalizedStrings,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ): InterstitialAd = InterstitialAdapter(adUnitId, analyticsManager)

    override suspend fun showBanner(
        activityRef: WeakReference<Activity>,
        container: ViewGroup,
        analytics: AnalyticsManager,
        developerController: AdsTracker,
        placement: String,
        onEvent: (Any) -> Unit
    ): BannerAd = withContext(Dispatchers.Main) {
        // Built on the main dispatcher because the constructor measures the window and adds the
        // banner view to the container.
        BannerAdapter(activityRef, container, placement, analytics, onEvent)
    }
}
