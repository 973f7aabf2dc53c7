/*
 * Routes AdMob ad events from three sources, an MREC view, a native mediation adapter and a banner
 * ad, to their own callbacks. Each handler tells the sources apart by the runtime type of
 * listener. The public constructors fix which target goes with which listener, and the handlers
 * cast target to match, so a mismatched pair throws ClassCastException. MREC loads become loaded
 * or no-fill results. Banner failures become logged failure reasons. Native events and loaded
 * native ads go to the mediation listener, with the adapter as their source.
 */
package com.appodeal.ads.adapters.admobmediation.mrec

import android.util.Log

import app.admob.mediation.AdMobBannerAd

import com.appodeal.ads.LoadResultCallback
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.zzf
import com.google.android.gms.ads.formats.zzg
import com.google.android.gms.ads.formats.zzi
import com.google.android.gms.ads.mediation.MediationNativeListener
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.internal.ads.zzbhi

import mapper.AdmobImpressionMapper

import rewards.AdFailureMapper
import rewards.FailureReason
import rewards.LoadErrorType

/**
 * Listener shared by three sources, told apart by the type of [listener]:
 * an MREC view with its [UnifiedMrecCallback], a native mediation adapter with its
 * [MediationNativeListener], and a banner ad with its [LoadResultCallback].
 */
class AdmobMrecListener private constructor(
    val target: Any,
    val listener: Any,
) : AdListener(), zzi, zzg, zzf {

    /**
     * MREC pairing: the UnifiedMrecCallback branches cast target back to AdView.
     */
    constructor(
        view: AdView,
        callback: UnifiedMrecCallback,
    ) : this(view as Any, callback as Any)

    /**
     * Banner pairing: the AdMobBannerAd is the target and the LoadResultCallback is the listener,
     * which the fallback branches for failures and clicks rely on.
     */
    constructor(
        banner: AdMobBannerAd,
        view: AdView,
        callback: LoadResultCallback,
    ) : this(banner as Any, callback as Any)

    /**
     * Native pairing: the handlers forward events to the MediationNativeListener, with this
     * adapter as the source.
     */
    constructor(
        target: AbstractAdViewAdapter,
        listener: MediationNativeListener,
    ) : this(target as Any, listener as Any)

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (listener) {
            is UnifiedMrecCallback -> {
                // The base handler runs first; the callback then gets the raw message and code,
                // followed by the error mapped by UnifiedAdmobNetwork.
                super.onAdFailedToLoad(loadAdError)
                listener.printError(loadAdError.message, loadAdError.code)
                listener.onAdLoadFailed(UnifiedAdmobNetwork.mapError(loadAdError))
            }

            is MediationNativeListener -> listener.onAdFailedToLoad(target as AbstractAdViewAdapter, loadAdError)

            else -> {
                // Any listener that is not an MREC callback or a native listener ends up here, and
                // the casts throw unless this is the banner pairing.
                val banner = target as AdMobBannerAd
                // Logs the failure to the banner's analytics with the code as text, then maps the
                // code to the FailureReason that is passed to the callback.
                fun processError(error: LoadAdError): FailureReason {
                    banner.analytics.logAdFailedToLoad(
                        "admob",
                        "banner",
                        error.code.toString(),
                    )
                    // Example: a no-fill code falls in the first group and yields
                    // LoadErrorType.unknownError; an invalid request yields the default reason,
                    // and so does any unlisted code, which also writes an error log.
                    return when (error.code) {
                        AdRequest.ERROR_CODE_INTERNAL_ERROR,
                        AdRequest.ERROR_CODE_NETWORK_ERROR,
                        AdRequest.ERROR_CODE_NO_FILL,
                        AdRequest.ERROR_CODE_MEDIATION_NO_FILL -> {
                            LoadErrorType.unknownError
                        }

                        AdRequest.ERROR_CODE_INVALID_REQUEST -> {
                            AdFailureMapper.defaultReason
                        }

                        else -> {
                            Log.e("AdsBannerAdMobHelper", "Unhandled error code: $error.")
                            AdFailureMapper.defaultReason
                        }
                    }
                }
                (listener as LoadResultCallback).invoke(processError(loadAdError))
            }
        }
    }

    /**
     * Only native and banner sources report impressions; an MREC impression stops at the base
     * handler.
     */
    override fun onAdImpression() {
        when (listener) {
            is MediationNativeListener -> listener.onAdImpression(target as AbstractAdViewAdapter)
            is LoadResultCallback -> (target as AdMobBannerAd).analytics.logAdShowCustom("banner")
            else -> super.onAdImpression()
        }
    }

    /**
     * Acts only for the MREC pairing; loads from native or banner sources are ignored here.
     */
    override fun onAdLoaded() {
        (listener as? UnifiedMrecCallback)?.run {
            val adView = target as AdView
            // Null when the view has no response info or the mapper returns null; both cases end
            // as a no-fill failure.
            val impressionLevelData = adView.responseInfo?.let { AdmobImpressionMapper.map(it) }

            if (impressionLevelData == null) {
                printError(
                    "Admob Mediation - custom event price limit reached",
                    LoadingError.NoFill.code
                )
                onAdLoadFailed(LoadingError.NoFill)
            } else {
                // The revenue listener is attached before the load is reported, using the same
                // callback and response info.
                adView.onPaidEventListener = UnifiedAdRevenueListener(this, adView.responseInfo)
                onAdLoaded(
                    adView,
                    impressionLevelData
                )
            }
        }
    }

    override fun onAdClicked() {
        when (listener) {
            is UnifiedMrecCallback -> {
                // MREC clicks run the base handler and then notify the callback; banner clicks
                // only reach analytics.
                super.onAdClicked()
                listener.onAdClicked()
            }

            is MediationNativeListener -> listener.onAdClicked(target as AbstractAdViewAdapter)

            else -> (target as AdMobBannerAd).analytics.logAdClickCustom("admob", "banner")
        }
    }

    /**
     * Opened and closed events are forwarded only for native sources; the other sources stop at
     * the base handler.
     */
    override fun onAdOpened() {
        when (listener) {
            is MediationNativeListener -> listener.onAdOpened(target as AbstractAdViewAdapter)
            else -> super.onAdOpened()
        }
    }

    override fun onAdClosed() {
        when (listener) {
            is MediationNativeListener -> listener.onAdClosed(target as AbstractAdViewAdapter)
            else -> super.onAdClosed()
        }
    }

    /**
     * Copies each asset of the native ad into a new mapper and reports it as loaded; the casts
     * hold only for the native pairing.
     */
    override fun zza(ad: UnifiedNativeAd) {
        val mediationNativeAdapter: UnifiedNativeAdMapper = com.google.ads.mediation.a_2()
        mediationNativeAdapter.headline = ad.zzh()
        mediationNativeAdapter.images = ad.zzk()
        mediationNativeAdapter.body = ad.zzf()
        mediationNativeAdapter.icon = ad.zzb()
        mediationNativeAdapter.callToAction = ad.zzg()
        mediationNativeAdapter.advertiser = ad.zze()
        mediationNativeAdapter.starRating = ad.zzc()
        mediationNativeAdapter.store = ad.zzj()
        mediationNativeAdapter.price = ad.zzi()
        mediationNativeAdapter.zzd(ad.zzd())
        // Setting both overrides to true marks the mapper as recording impressions and handling
        // clicks itself.
        mediationNativeAdapter.setOverrideImpressionRecording(true)
        mediationNativeAdapter.setOverrideClickHandling(true)
        mediationNativeAdapter.zze(ad.zza())
        (listener as MediationNativeListener).onAdLoaded(target as AbstractAdViewAdapter, mediationNativeAdapter)
    }

    /**
     * Like zzc, passes the ad through with this adapter as the source, so it holds only for the
     * native pairing.
     */
    override fun zzb(ad: zzbhi, assetName: String) {
        (listener as MediationNativeListener).zze(target as AbstractAdViewAdapter, ad, assetName)
    }

    override fun zzc(ad: zzbhi) {
        (listener as MediationNativeListener).zzd(target as AbstractAdViewAdapter, ad)
    }

    private fun clearTarget() {
    }

    private fun clearBanner() {
    }
}
