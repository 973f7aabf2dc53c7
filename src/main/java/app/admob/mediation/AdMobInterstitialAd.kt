/*
 * Keeps one preloaded AdMob interstitial and shows it on request. Construction starts the first
 * load. A successful load stores the ad and resets the retry counter; a failed one reschedules
 * loadAd on the main looper with a growing delay. showAd installs the full-screen callback and
 * paid-event reporting just before showing, so an ad must already be loaded. isReady only reports
 * whether a loaded ad is held.
 */
package app.admob.mediation

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.lang.ref.WeakReference
import rewards.AdFormat
import kotlin.math.pow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.analytics.AnalyticsManager
import app.strings.LocalizedStrings
import tracking.AdsTracker
import rewards.InterstitialAdapter

internal class AdMobInterstitialAd(
    private val context: Context,
    private val adUnitId: String,
    private val analytics: AnalyticsManager,
    private val callbacks: AdsTracker,
    private val settings: LocalizedStrings,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) : InterstitialAdapter {

    private var interstitialAd: InterstitialAd? = null

    @Volatile
    private var retryCount = 0

    init {
        loadAd()
    }

    /**
     * Installs a default full-screen callback and a paid listener that reports nothing, on the
     * current ad if one is loaded.
     */
    override fun attachCallbacks() {
        interstitialAd?.apply {
            this.fullScreenContentCallback = FullScreenCallback(this@AdMobInterstitialAd)
            setOnPaidEventListener { }
        }
    }

    override fun showAd(
        weakActivity: WeakReference<*>,
        onDismissed: () -> Unit
    ): Boolean {
        if (!isReady()) return false

        val callback = FullScreenCallback(this, onDismissed)

        interstitialAd?.apply {
            fullScreenContentCallback = callback
            setOnPaidEventListener { adValue ->
                val ecpm = adValue.valueMicros / 1000000.0
                if (ecpm > 0) {
                    callbacks.logAdReceivedEcpmEvent(
                        this@AdMobInterstitialAd, ecpm, AD_NETWORK, AD_FORMAT.name,
                        adUnitId,
                        System.currentTimeMillis(), adValue.currencyCode, adValue.precisionType
                    )
                }
            }

            // If the activity is gone, this returns false after the callbacks are already
            // installed, and the ad stays held for a later call.
            val activity = weakActivity.get() as? Activity ?: return false
            show(activity)

            return true
        }
        return false
    }

    override fun isReady(): Boolean = interstitialAd != null

    private fun clearAd() {
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd?.setOnPaidEventListener(null)
        interstitialAd = null
    }

    fun loadAd() {
        val adRequest: AdRequest = AdRequest.Builder().apply {
            val keywords = settings.getString(R.string.ad_mob_keywords)
            // Each comma-separated entry of the keywords string becomes a keyword; trailing empty
            // entries are dropped, but empty entries in the middle are kept.
            keywords.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach(::addKeyword)
        }.build()

        // Drops the previous ad before requesting a new one, so isReady is false until the new
        // load succeeds.
        clearAd()

        scope.launch(dispatcher) {
            InterstitialAd.load(context, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    retryCount = 0
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // The delay is 2^retryCount seconds plus five seconds, capped at one minute,
                    // using the count before scheduleRetry increments it. After 0 earlier failures
                    // it is 6000 ms; after 3 it is 13000 ms.
                    val delayInMillis = minOf((2.0.pow(retryCount) * 1000 + 5000).toLong(), 60000L)
                    scheduleRetry(5, delayInMillis)
                }
            })
        }
    }

    // A retry limit of -1 keeps retrying; any other value stops after five attempts.
    private fun scheduleRetry(
        retryLimit: Int,
        delayInMillis: Long
    ) {
        retryCount += 1
        // The count is incremented first, so the first four failures each schedule a retry and the
        // fifth stops, giving five load attempts in all.
        if (retryLimit == -1 || retryCount < 5) {
            val handler = Handler(Looper.getMainLooper())
            // Posted to the main looper, so the retried loadAd starts on the main thread whichever
            // thread delivered the failure.
            handler.postDelayed({ loadAd() }, delayInMillis)
        }
    }

}

/**
 * File-private, so each ad file keeps its own format constant under the same name.
 */
private val AD_FORMAT = AdFormat.INTERSTITIAL
