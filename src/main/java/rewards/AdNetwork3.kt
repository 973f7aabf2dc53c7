package rewards

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.analytics.AnalyticsManager
import app.strings.LocalizedStrings
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import tracking.AdsTracker

/**
 * One ad network as AdsManager uses it: set up from the ads config, initialized once, and the
 * maker of its interstitial, rewarded and banner ads.
 */
interface AdNetwork3 {
    val network: AdNetwork

    val retryCount: Int get() = 0

    fun updateRetryCount(value: Int, source: String) {}

    /** Takes the network's entry of the ads config: its order number and its parameters. */
    fun setup(flags: Int, appKey: String?) {}

    /** The order number given by [setup]. */
    fun flags(): Int = 0

    /** Networks are started in ascending order. */
    val order: Int get() = flags()

    suspend fun initialize(context: Context, appId: String, analytics: AnalyticsManager)

    fun createInterstitialAd(
        context: Context,
        adUnitId: String,
        analytics: AnalyticsManager,
        eventTracker: AdsTracker,
        settings: LocalizedStrings,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ): InterstitialAdapter

    fun createRewardedAd(
        context: Context,
        adUnitId: String,
        userId: String,
        analytics: AnalyticsManager,
        eventTracker: AdsTracker,
        settings: LocalizedStrings,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ): RewardedAd2

    suspend fun loadBannerAd(
        weakActivity: WeakReference<Activity>,
        bannerContainer: ViewGroup,
        analytics: AnalyticsManager,
        eventTracker: AdsTracker,
        unitId: String,
        callback: (Any) -> Unit
    ): Any

    /** The interstitial for the ads config entry with [unitId]. */
    fun createInterstitial(
        context: Context,
        unitId: String,
        analyticsManager: AnalyticsManager,
        tracker: AdsTracker,
        resources: LocalizedStrings,
        scope: CoroutineScope,
        ioDispatcher: CoroutineDispatcher
    ): InterstitialAdapter = createInterstitialAd(context, unitId, analyticsManager, tracker, resources, scope, ioDispatcher)

    /** The rewarded ad for the ads config entry with [unitId]; [userEmail] identifies the user. */
    fun createRewarded(
        context: Context,
        unitId: String,
        userEmail: String,
        analyticsManager: AnalyticsManager,
        tracker: AdsTracker,
        resources: LocalizedStrings,
        scope: CoroutineScope,
        ioDispatcher: CoroutineDispatcher
    ): RewardedAd2 = createRewardedAd(context, unitId, userEmail, analyticsManager, tracker, resources, scope, ioDispatcher)

    /** Places this network's banner for [unitId] in [container]; events go to [callback]. */
    suspend fun loadBanner(
        activityRef: WeakReference<Activity>,
        container: ViewGroup,
        analytics: AnalyticsManager,
        tracker: AdsTracker,
        unitId: String,
        callback: (Any) -> Unit
    ): Any = loadBannerAd(activityRef, container, analytics, tracker, unitId, callback)
}
