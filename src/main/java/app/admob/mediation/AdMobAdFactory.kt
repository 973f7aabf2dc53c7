/*
 * Creates and initializes the AdMob implementations of the app's ad network interface. initialize
 * suspends on the IO dispatcher until the SDK's completion listener resumes it. The interstitial
 * and rewarded wrappers start loading as soon as they are built. loadBannerAd builds a banner view
 * on the main thread and leaves the ad request to the caller's later load call. retryCount can
 * only be written through updateRetryCount.
 */
package app.admob.mediation

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.MobileAds
import java.lang.ref.WeakReference
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rewards.AdNetwork3
import rewards.RewardedAd2
import rewards.InterstitialAdapter
import rewards.AdNetwork2
import app.analytics.AnalyticsManager
import app.strings.LocalizedStrings
import tracking.AdsTracker

internal class AdMobAdFactory : AdNetwork3 {

    override val network: AdNetwork2 = AdNetwork2.ADMOB

    /** Set by the registrar when it registers this network. */
    var skipEvery: Int = 0

    /**
     * Anyone can read this, but only this class can write it; updateRetryCount stores the value
     * and ignores source.
     */
    final override var retryCount: Int = 0
        private set

    override fun updateRetryCount(value: Int, source: String) {
        retryCount = value
    }

    override suspend fun initialize(
        context: Context,
        appId: String,
        analytics: AnalyticsManager
    ) = withContext(Dispatchers.IO) {
        // Suspends until InitializationCallback resumes the continuation, either normally or with
        // the exception thrown while handling completion.
        suspendCoroutine { continuation ->
            val listener = InitializationCallback(continuation)
            MobileAds.initialize(context, listener)
        }
    }

    override fun createInterstitialAd(
        context: Context,
        adUnitId: String,
        analytics: AnalyticsManager,
        eventTracker: AdsTracker,
        settings: LocalizedStrings,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ): InterstitialAdapter = AdMobInterstitialAd(context, adUnitId, analytics, eventTracker, settings, scope, dispatcher)

    override fun createRewardedAd(
        context: Context,
        adUnitId: String,
        userId: String,
        analytics: AnalyticsManager,
        eventTracker: AdsTracker,
        settings: LocalizedStrings,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher

    ): RewardedAd2 = AdMobRewardedAd(
        context, adUnitId, userId, analytics, eventTracker, settings,scope, dispatcher
    )

    override suspend fun loadBannerAd(
        weakActivity: WeakReference<Activity>,
        bannerContainer: ViewGroup,
        analytics: AnalyticsManager,
        eventTracker: AdsTracker,
        unitId: String,
        callback: (Any) -> Unit
    ): Any = withContext(Dispatchers.Main) {
        // Runs on the main dispatcher because the banner's constructor creates an AdView and adds
        // it to the container; the returned banner has not yet requested an ad.
        AdMobBannerAd(weakActivity, bannerContainer, analytics, eventTracker, unitId, callback)
    }
}
