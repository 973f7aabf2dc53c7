/*
 * Keeps one preloaded AdMob rewarded ad and shows it either with a caller's callback or as a
 * suspending call that returns the reward result. Loading starts at construction.
 * RewardedLoadCallback stores the ad on success and calls handleLoadError on failure, which picks
 * a retry policy from the error code. The shared fullScreenCallback runs whatever showCallback is
 * current when the ad is dismissed or fails to show, then starts the next load. show and awaitShow
 * talk to that callback only through showCallback.
 */
package app.admob.mediation

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import java.lang.ref.WeakReference
import rewards.AdFormat
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.math.pow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.analytics.AnalyticsManager
import app.strings.LocalizedStrings
import tracking.AdsTracker
import rewards.AdResult
import rewards.RewardFailed
import rewards.RewardedAd2
import app.ads2.AdEventCallback

private const val TAG = "RewardedAdsHelperAdMob"

internal class AdMobRewardedAd(
    private val context: Context,
    val adUnitId: String,
    val userId: String,
    val analytics: AnalyticsManager,
    val cache: AdsTracker,
    private val settings: LocalizedStrings,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) : RewardedAd2 {

    var rewardedAd: RewardedAd? = null
    /**
     * Set true on dismissal and reset at the start of each show.
     */
    private var dismissed: Boolean = false

    /**
     * The full-screen callback runs this on dismissal or on a failure to show. show sets it to the
     * caller's onDismissed; awaitShow sets it to resume its coroutine.
     */
    private var showCallback: () -> Unit = { }

    @Volatile
    var retryCount = 0

    val fullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            dismissed = true
            showCallback.invoke()
            loadRewardedAd()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            showCallback.invoke()
            loadRewardedAd()
        }

        override fun onAdImpression() {
            analytics.logAdShowedEvent(AD_NETWORK.wrappedName, AD_FORMAT.name)
        }
    }

    init {
        loadRewardedAd()
    }

    // Exponential backoff capped at one minute.
    fun handleLoadError(errorCode: Int) {
        // Same backoff as the interstitial: with retryCount 5 the delay is 32000 + 5000 = 37000
        // ms, and from 6 on it is capped at 60000 ms.
        val delayInMillis = minOf((2.0.pow(retryCount) * 1000 + 5000).toLong(), 60000L)

        when (errorCode) {
            // Codes 0 and 2 retry without limit, and codes 3 and 9 retry up to the five-attempt
            // limit. Any other code drops the ad and stops retrying until something else calls
            // loadRewardedAd.
            0,
            2 -> scheduleRetry(-1, delayInMillis)

            3,
            9 -> scheduleRetry(5, delayInMillis)

            else -> {
                Log.e(TAG, "Unhandled error code: $errorCode.")
                rewardedAd?.fullScreenContentCallback = null
                rewardedAd?.setOnPaidEventListener(null)
                rewardedAd = null
            }
        }
    }

    override fun show(
        weakActivity: WeakReference<*>,
        callback: AdEventCallback,
        onDismissed: () -> Unit
    ): Boolean {
        dismissed = false

        // With no ad loaded, this returns false without installing onDismissed. If the activity is
        // gone afterwards, onDismissed stays installed but nothing is shown.
        rewardedAd ?: return false

        showCallback = onDismissed

        val activity = weakActivity.get() as? Activity ?: return false

        rewardedAd?.show(activity, RewardCallbackListener(callback))

        return true
    }

    override suspend fun awaitShow(
        weakActivity: WeakReference<*>
    ): AdResult {
        dismissed = false

        rewardedAd ?: run {
            showCallback = { }
            return RewardFailed("")
        }
        try {
            showCallback = { }
            return suspendCancellableCoroutine { continuation ->
                val rewardItem = Ref.ObjectRef<AdResult>()
                // Resumes with whatever the holder given to RewardResultListener contains when the
                // ad is dismissed or fails to show.
                val showCallback: () -> Unit = { continuation.resume(rewardItem.element)}

                this.showCallback = showCallback

                // On cancellation, the pending resume is replaced with a no-op so a later
                // dismissal cannot resume a cancelled continuation.
                continuation.invokeOnCancellation { this.showCallback = { } }

                val activity = weakActivity.get() as? Activity ?: return@suspendCancellableCoroutine continuation.resume(RewardFailed(""))

                rewardedAd?.show(activity, RewardResultListener(rewardItem))
            }
        } finally {
            // Clears the callback however the suspension ends, so a stale resume cannot fire on a
            // later dismissal.
            showCallback = { }
        }
    }

    // A retry limit of -1 keeps retrying; any other value stops after five attempts.
    private fun scheduleRetry(
        retryLimit: Int,
        delayInMillis: Long
    ) = run {
        // Only a successful load resets retryCount. Once it reaches 5, a later limited failure
        // schedules nothing, while the unlimited codes keep retrying.
        retryCount += 1
        if (retryLimit == -1 || retryCount < 5) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ loadRewardedAd() }, delayInMillis)
        }
    }

    override fun isLoaded(): Boolean = rewardedAd != null

    private fun loadRewardedAd() {
        // Detaches the old ad's listeners so it no longer reports paid events or drives the shared
        // full-screen callback; isLoaded stays false until the new load completes.
        rewardedAd?.apply {
            fullScreenContentCallback = null
            setOnPaidEventListener(null)
        }
        rewardedAd = null

        val adRequest = AdRequest.Builder().apply {
            val keywords = settings.getString(R.string.ad_mob_keywords)
            keywords.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach(::addKeyword)
        }.build()

        scope.launch(dispatcher) {
            RewardedAd.load(context, adUnitId, adRequest, RewardedLoadCallback(this@AdMobRewardedAd))
        }
    }
}

private val AD_FORMAT = AdFormat.REWARDED
