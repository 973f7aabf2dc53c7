/*
 * Shows one AdMob adaptive banner per helper instance, sized to the screen width and added to a
 * parent container only after an ad arrives. The constructor builds the view, sets its size and
 * unit id, and installs a listener that does the work. On load it posts to the main thread to
 * insert the view into parentFrameAds. On failure it reports to analytics and hands over to the
 * cross-promo callback. show() checks the ads-disabled preference, toggles the frame's visibility
 * and sends a collapsible, keyword-tagged request. pause, resume and destroy forward lifecycle
 * calls to the same view, and paid events become revenue analytics.
 */
package com.sylerel.medical.app.ads.adsnetworks.admob

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsConst.AD_FORMAT
import com.sylerel.medical.app.ads.AdsConst.NETWORKS
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils.ad_click_custom
import com.sylerel.medical.app.utils.analytics.TrackerUtils.ad_failed_to_load
import com.sylerel.medical.app.utils.analytics.TrackerUtils.ad_impression_custom
import com.sylerel.medical.app.utils.analytics.TrackerUtils.ad_impression_custom_revenue
import v0.AppLogger
import v0.MainThreadPoster

class AdsBannerAdMobHelper(
    activity: Activity,
    parentFrameAds: ViewGroup,
    unitId: String,
    private val createEventShowCrossPromo: () -> Unit
) : AdsBannerBaseHelper {

    /**
     * Created from the application context and kept for the helper's whole lifetime; every
     * lifecycle method below acts on this one view.
     */
    private val adView: AdView = AdView(activity.applicationContext)

    init {
        // The size is computed once, here, from the orientation current at construction; nothing
        // later recomputes it.
        val adSize = getAdSize(activity)
        adView.setAdSize(adSize)
        // Pixel height of the chosen size, captured so the load callback can reserve exactly that
        // space; for example 50 dp at density 3.0 gives 150 px.
        val adViewHeight = adSize.getHeightInPixels(activity)
        adView.adUnitId = unitId

        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                AppLogger.d(Log.INFO) {
                    "adView.isCollapsible=${adView.isCollapsible()}"
                }
                val layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adViewHeight)
                // The parent's height and children are changed only inside this MainThreadPoster
                // post.
                MainThreadPoster.getInstance().postToMainThread {
                    // Reserving the minimum height keeps the container from collapsing below the
                    // banner's height once it has been shown.
                    parentFrameAds.minimumHeight = adViewHeight

                    // Теперь закрепляем баннер для заполнения пространства.
                    if (adView.parent != null) {
                        (adView.parent as ViewGroup).removeView(adView)
                    }
                    // The detach above is needed because ViewGroup.addView throws
                    // IllegalStateException for a child that already has a parent, which is the
                    // case when the banner loads again after a refresh.
                    parentFrameAds.addView(adView, layoutParams)
                }
            }

            // No retry happens here; the failure is logged with its code, reported, and control
            // passes to the cross-promo callback.
            override fun onAdFailedToLoad(error: LoadAdError) {
                AppLogger.d(Log.DEBUG) {
                    "AdMob Banner: loading error: #${error.code}"
                }
                // отправить событие в аналитику
                ad_failed_to_load(
                    ad_network = NETWORKS.ADMOB,
                    ad_format = AD_FORMAT.BANNER,
                    error = "${error.code}"
                )
                createEventShowCrossPromo()
            }

            override fun onAdImpression() {
                // отправим событие в аналитику
                ad_impression_custom(
                    ad_network = NETWORKS.ADMOB,
                    ad_format = AD_FORMAT.BANNER
                )
            }

            override fun onAdClicked() {
                // Отправить событие в аналитику
                ad_click_custom(
                    ad_network = NETWORKS.ADMOB,
                    ad_format = AD_FORMAT.BANNER
                )
            }
        }
    }

    /**
     * AdMob banners need no start step, so this stays empty.
     */
    override fun start(activity: Activity) {
        // Nothing to do here for AdMob Banner Ads.
    }

    /**
     * The request goes out only when the frame R.id.frameLnl_ads exists in the activity and ads
     * are not disabled; the loaded view itself is placed in the constructor's parentFrameAds.
     */
    override fun show(activity: Activity, listKeywords: String) {
        // The preference is read on every call, so a purchase that disables ads takes effect on
        // the next show.
        val disableAds = PreferencesHelper.isAdsDisabled(activity)
        activity.findViewById<ViewGroup>(R.id.frameLnl_ads)?.let { frameLnlAds ->
            frameLnlAds.visibility = if (!disableAds) View.VISIBLE else View.GONE

            // добавить рекламу
            if (!disableAds) {
                val builder = AdRequest.Builder()

                // Добавить ключевые слова
                for (keyword in listKeywords.split(",".toRegex())) {
                    builder.addKeyword(keyword)
                }

                // Закрепить баннеры внизу
                val extras = Bundle()
                // The AdMob "collapsible" extra with value "bottom" asks for a collapsible banner
                // anchored at the bottom edge.
                extras.putString("collapsible", "bottom")

                // создает запрос баннера
                val adRequest =
                    builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
                // The outcome of this load arrives in the listener installed in init.
                adView.loadAd(adRequest)

                // Доход от показа рекламы
                adView.setOnPaidEventListener { adValue ->
                    trackPaidEvent(this@AdsBannerAdMobHelper, adValue)
                }
            }
        }
    }

    override fun pause(activity: Activity) {
        adView.pause()
    }

    override fun resume(activity: Activity) {
        adView.resume()
    }

    override fun stop(activity: Activity) {
        // Nothing to do here for AdMob Banner Ads.
    }

    /**
     * After destroy, no-op listeners replace the real ones so any late callback touches neither
     * the parent view nor analytics.
     */
    override fun destroy(activity: Activity) {
        adView.destroy()

        // Вместо null ставим пустые слушатели.
        adView.adListener = object : AdListener() {}

        adView.setOnPaidEventListener {
            // ignore
        }
    }

    /**
     * ViewGroup.removeView does nothing when the banner is not a child of the given parent.
     */
    override fun removeFromParent(parentFrameAds: ViewGroup) {
        parentFrameAds.removeView(adView)
    }

    /**
     * Converts the screen width to dp, truncating; for example 1080 px at density 2.625 is 411.4,
     * giving 411 dp, which is passed to AdMob's anchored adaptive size.
     */
    private fun getAdSize(activity: Activity): AdSize {
        val defaultDisplay = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        defaultDisplay.getMetrics(outMetrics)
        val dpWidth = (outMetrics.widthPixels / outMetrics.density).toInt()
        
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, dpWidth)
    }

    companion object {
        private const val TAG = "AdsBannerAdMobHelper"

        /**
         * Отправляет в аналитику доход от показа рекламы.
         */
        private fun trackPaidEvent(
            adsBannerAdMobHelper: AdsBannerAdMobHelper,
            adValue: AdValue
        ) {
            // Any Throwable is caught so an analytics problem cannot escape into the SDK's
            // paid-event callback.
            try {
                // Micros to main currency units: 1,250,000 becomes 1.25.
                val valueMicros = adValue.valueMicros / 1000000.0 // Значение в основной валюте.
                val currencyCode = adValue.currencyCode
                val adUnitId = adsBannerAdMobHelper.adView.adUnitId
                val loadedAdapterResponseInfo = adsBannerAdMobHelper.adView.responseInfo?.loadedAdapterResponseInfo
                // The revenue event is sent only when the response names a loaded adapter;
                // otherwise the paid event is dropped silently.
                if (loadedAdapterResponseInfo != null) {
                    val adSourceName = loadedAdapterResponseInfo.adSourceName // сеть, предоставившая рекламу.
                    // отправить событие в аналитику
                    ad_impression_custom_revenue(
                        ad_network = NETWORKS.ADMOB,
                        ad_source = adSourceName,
                        ad_unit_id = adUnitId,
                        ad_format = AD_FORMAT.BANNER,
                        value_micros = valueMicros,
                        currency_code = currencyCode
                    )
                }
            } catch (e: Throwable) {
                // The nested try keeps a failing Crashlytics call from escaping too; it is logged
                // instead.
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e1: Throwable) {
                    AppLogger.e("ExceptionUtils", e1) { "recordException failed: $e" }
                }
            }
        }
    }
}
