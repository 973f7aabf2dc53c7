/*
 * Holds at most one loaded AdMob interstitial, starting a load at construction and again after
 * each display ends. requestNewInterstitial drops the held ad, then posts the load to the main
 * thread. A success stores the ad in interstitialAds, which is what isReady() checks, while a
 * failure reports to analytics and calls nextAdsNetwork. show() attaches a full-screen callback
 * and a paid-event listener to the held ad and displays it. When the ad is dismissed or fails to
 * show, the callback clears it, runs afterFullscreenShow and loads the next one using the
 * application context. trackPaidEvent reads the unit id and ad source from the still-held ad.
 */
package com.sylerel.medical.app.ads.adsnetworks.admob

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsConst.AD_FORMAT
import com.sylerel.medical.app.ads.AdsConst.NETWORKS
import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils.ad_click_custom
import com.sylerel.medical.app.utils.analytics.TrackerUtils.ad_failed_to_load
import com.sylerel.medical.app.utils.analytics.TrackerUtils.ad_impression_custom
import com.sylerel.medical.app.utils.analytics.TrackerUtils.ad_impression_custom_revenue
import com.sylerel.medical.app.utils.analytics.TrackerUtils.ad_show_failed
import V.AppContextManager
import v0.AppLogger
import v0.MainThreadPoster

internal class InterstitialAdsHelperAdMob(
    context: Context,
    private val adUnitId: String,
    private val nextAdsNetwork: () -> Unit
) : InterstitialAdsHelper {

    /**
     * Null while a load is in flight, after a failed load and after a display ends; non-null means
     * an ad is ready to show.
     */
    private var interstitialAds: InterstitialAd? = null

    init {
        // Loading starts as soon as the helper is built, so an ad may be ready before the first
        // show call.
        requestNewInterstitial(context)
    }

    private fun requestNewInterstitial(context: Context) {
        val adRequestFullscreen = AdRequest.Builder().apply {
            // Добавить ключевые слова
            val listKeywords =
                context.resources.getString(R.string.adsnetwork_interstitial_ads_keywords)
            // dropLastWhile removes trailing empty pieces, so "a,b," yields "a" and "b"; empty
            // pieces in the middle are kept.
            for (keyword in listKeywords.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                addKeyword(keyword)
            }
        }.build()

        // запускаем загрузку рекламы в основном потоке
        clearInternalAd()
        // The ad is cleared just before posting, so isReady() reports false for the whole time the
        // new request is in flight.
        MainThreadPoster.getInstance().postToMainThread {
            InterstitialAd.load(
                context,
                adUnitId,
                adRequestFullscreen,
                object : InterstitialAdLoadCallback() {
                    @SuppressLint("LogNotTimber")
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Обрабатываем ошибку.
                        AppLogger.d(Log.INFO) {
                            "onAdFailedToLoad AdError=${loadAdError.message}"
                        }
                        // Setting null keeps isReady() false after a failure.
                        interstitialAds = null
                        ad_failed_to_load(
                            ad_network = NETWORKS.ADMOB,
                            ad_format = AD_FORMAT.INTERSTITIAL,
                            error = "${loadAdError.code}"
                        )
                        // No retry is made here; each failure hands control to the fallback
                        // supplied by the caller.
                        nextAdsNetwork.invoke()
                    }

                    @SuppressLint("LogNotTimber")
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        AppLogger.d(Log.INFO) {
                            "onAdLoaded AdError=null"
                        }
                        // From here on isReady() returns true, until the next clear.
                        interstitialAds = interstitialAd
                    }
                }
            )
        }
    }

    override fun isReady(): Boolean {
        return this.interstitialAds != null
    }

    /**
     * Returns true once the ad is handed to the SDK and false when nothing is loaded.
     * afterFullscreenShow runs only from the dismiss or show-failure callbacks, so after false the
     * caller must continue on its own.
     */
    override fun show(activity: Activity, afterFullscreenShow: () -> Unit): Boolean {
        if (isReady()) {
            val fullScreenContentCallback = object : FullScreenContentCallback() {
                @SuppressLint("LogNotTimber")
                override fun onAdShowedFullScreenContent() {
                    AppLogger.d(Log.DEBUG) {
                        "Interstitial onAdShowedFullScreenContent"
                    }
                }

                @SuppressLint("LogNotTimber")
                override fun onAdDismissedFullScreenContent() {
                    AppLogger.d(Log.DEBUG) {
                        "Interstitial onAdDismissedFullScreenContent"
                    }
                    // The ad is cleared before the caller's continuation runs and before the
                    // reload starts, so a later show cannot reuse this ad.
                    clearInternalAd()
                    // The next load uses AppContextManager's context, since the activity given to
                    // show is not kept.
                    afterFullscreenShow.invoke()
                    // Загружаем следующий interstitial
                    requestNewInterstitial(AppContextManager.getSafeContext())
                }

                @SuppressLint("LogNotTimber")
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    AppLogger.d(Log.DEBUG) {
                        "Interstitial onAdFailedToShowFullScreenContent adError=${adError}"
                    }
                    // The ad is dropped, afterFullscreenShow is invoked and the next
                    // interstitial is requested.
                    clearInternalAd()
                    // Show failures are reported with the SDK's message, whereas load failures are
                    // reported with the numeric code.
                    ad_show_failed(
                        ad_network = NETWORKS.ADMOB,
                        ad_format = AD_FORMAT.INTERSTITIAL,
                        error = adError.message
                    )
                    afterFullscreenShow.invoke()
                    requestNewInterstitial(AppContextManager.getSafeContext())
                }

                @SuppressLint("LogNotTimber")
                override fun onAdImpression() {
                    AppLogger.d(Log.DEBUG) {
                        "Interstitial onAdImpression"
                    }
                    @Suppress("TOO_MANY_LINES_IN_LAMBDA")
                    ad_impression_custom(
                        ad_network = NETWORKS.ADMOB,
                        ad_format = AD_FORMAT.INTERSTITIAL
                    )
                }

                @SuppressLint("LogNotTimber")
                override fun onAdClicked() {
                    AppLogger.d(Log.DEBUG) {
                        "Interstitial onAdClicked"
                    }
                    ad_click_custom(
                        ad_network = NETWORKS.ADMOB,
                        ad_format = AD_FORMAT.INTERSTITIAL
                    )
                }
            }
            // The !! relies on the isReady() check just above.
            interstitialAds!!.apply {
                this.fullScreenContentCallback = fullScreenContentCallback
                // The paid listener is attached per display and removed again by clearInternalAd.
                setOnPaidEventListener { adValue ->
                    trackPaidEvent(this@InterstitialAdsHelperAdMob, adValue)
                }
                // Inside apply this resolves to InterstitialAd.show(Activity), not to the helper's
                // two-argument show.
                show(activity)
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Отвязывает слушатели и забывает загруженную рекламу.
     */
    private fun clearInternalAd() {
        // Detaching both listeners means a discarded ad's late events no longer reach this helper
        // or analytics.
        interstitialAds?.apply {
            fullScreenContentCallback = null
            setOnPaidEventListener(null)
        }
        interstitialAds = null
    }

    companion object {
        private const val TAG = "InterstAdsHelperAdMob"

        /**
         * Отправляет в аналитику доход от показа рекламы.
         */
        private fun trackPaidEvent(
            adsBannerAdMobHelper: InterstitialAdsHelperAdMob,
            adValue: AdValue
        ) {
            try {
                // Micros to main currency units: 2,500,000 becomes 2.5.
                val valueMicros = adValue.valueMicros / 1000000.0 // Значение в основной валюте.
                val currencyCode = adValue.currencyCode
                // If the ad has already been cleared when the paid event arrives, this !! throws,
                // and the catch below reports the error to Crashlytics instead of sending the
                // event.
                val adUnitId = adsBannerAdMobHelper.interstitialAds!!.adUnitId
                val loadedAdapterResponseInfo = adsBannerAdMobHelper.interstitialAds!!
                        .responseInfo.loadedAdapterResponseInfo
                // The revenue event is sent only when the response names a loaded adapter.
                if (loadedAdapterResponseInfo != null) {
                    // сеть, предоставившая рекламу.
                    val adSourceName = loadedAdapterResponseInfo.adSourceName
                        // отправить событие в аналитику
                    ad_impression_custom_revenue(
                        ad_network = NETWORKS.ADMOB,
                        ad_source = adSourceName,
                        ad_unit_id = adUnitId,
                        ad_format = AD_FORMAT.INTERSTITIAL,
                        value_micros = valueMicros,
                        currency_code = currencyCode
                    )
                }
            } catch (e: Throwable) {
                // A failure inside Crashlytics is caught as well and only logged.
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e1: Throwable) {
                    AppLogger.e("ExceptionUtils", e1) { "recordException failed: $e" }
                }
            }
        }
    }
}
