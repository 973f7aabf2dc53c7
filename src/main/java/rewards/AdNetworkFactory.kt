/*
 * Adapts a network with its own makers of rewarded videos, interstitials and banners to
 * AdsManager's AdNetwork3 calls. The inherited create and load methods forward to these makers, so
 * an implementer supplies network, initialize, createRewardedVideo, createInterstitial and
 * showBanner.
 */
package rewards

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.ads2.AdEventCallback
import app.analytics.AnalyticsManager
import app.strings.LocalizedStrings
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import tracking.AdsTracker

/**
 * An ad network whose ads are shown by placement name (Appodeal): its own makers of rewarded
 * videos, interstitials and banners, offered to AdsManager as an [AdNetwork3].
 */
interface AdNetworkFactory : AdNetwork3 {

    fun createRewardedVideo(
        appContext: Context,
        adUnitId: String,
        userId: String,
        analyticsManager: AnalyticsManager,
        developerController: AdsTracker,
        resource: LocalizedStrings,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ): RewardedAd

    /**
     * Made abstract again so that createInterstitialAd below can forward to it without looping
     * back through AdNetwork3's default, which itself calls createInterstitialAd.
     */
    override fun createInterstitial(
        context: Context,
        unitId: String,
        analyticsManager: AnalyticsManager,
        tracker: AdsTracker,
        resources: LocalizedStrings,
        scope: CoroutineScope,
        ioDispatcher: CoroutineDispatcher
    ): InterstitialAd

    suspend fun showBanner(
        activityRef: WeakReference<Activity>,
        container: ViewGroup,
        analytics: AnalyticsManager,
        developerController: AdsTracker,
        placement: String,
        onEvent: (Any) -> Unit
    ): BannerAd

    override fun createInterstitialAd(
        context: Context,
        adUnitId: String,
        analytics: AnalyticsManager,
        eventTracker: AdsTracker,
        settings: LocalizedStrings,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ): InterstitialAdapter = createInterstitial(context, adUnitId, analytics, eventTracker, settings, scope, dispatcher)

    override fun createRewardedAd(
        context: Context,
        adUnitId: String,
        userId: String,
        analytics: AnalyticsManager,
        eventTracker: AdsTracker,
        settings: LocalizedStrings,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ): RewardedAd2 {
        // The video is made once per call, and the returned wrapper uses this same instance for
        // show, awaitShow and isLoaded.
        val rewardedVideo = createRewardedVideo(context, adUnitId, userId, analytics, eventTracker, settings, scope, dispatcher)
        return object : RewardedAd2 {
            // The element type is not checked by the cast, so callers must pass a reference to an
            // Activity.
            @Suppress("UNCHECKED_CAST")
            override fun show(weakActivity: WeakReference<*>, callback: AdEventCallback, onDismissed: () -> Unit): Boolean =
                rewardedVideo.show(weakActivity as WeakReference<Activity>, callback, onDismissed)

            @Suppress("UNCHECKED_CAST")
            override suspend fun awaitShow(weakActivity: WeakReference<*>): AdResult =
                rewardedVideo.awaitShow(weakActivity as WeakReference<Activity>)

            // RewardedAd's property is exposed as RewardedAd2's function.
            override fun isLoaded(): Boolean = rewardedVideo.isLoaded
        }
    }

    /**
     * unitId becomes showBanner's placement name, and the BannerAd it produces is returned typed
     * as Any.
     */
    override suspend fun loadBannerAd(
        weakActivity: WeakReference<Activity>,
        bannerContainer: ViewGroup,
        analytics: AnalyticsManager,
        eventTracker: AdsTracker,
        unitId: String,
        callback: (Any) -> Unit
    ): Any = showBanner(weakActivity, bannerContainer, analytics, eventTracker, unitId, callback)
}
