package com.sylerel.medical.app.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import logging.AppLogger

/**
 * The older screens' ads: one per process. Its networks are the ad stand-ins, which load nothing,
 * so a cross-promo banner has nothing to show.
 */
class AdsManager private constructor() {
    var isInit = false

    fun pause(activity: Activity) {
        AppLogger.isLoggable(3)
    }

    fun resume(activity: Activity) {
        AppLogger.isLoggable(3)
    }

    fun destroy(activity: Activity) {
        AppLogger.isLoggable(3)
    }

    /** Shows the next loaded cross-promo banner in the container; with none loaded it stays hidden. */
    fun showCrossPromoBannerAdsNew(adsContainer: ViewGroup) {
        if (adsContainer.childCount == 0) hideCrossPromoBanner(adsContainer)
    }

    companion object {
        @get:JvmName("instance")
        val adsManagerInstance: AdsManager by lazy { AdsManager() }

        fun getAdsManagerInstance(): AdsManager = adsManagerInstance
    }
}

/** Hides the cross-promo banner and removes its views. */
fun hideCrossPromoBanner(adsContainer: ViewGroup) {
    removeCrossPromoViews(adsContainer)
    adsContainer.visibility = View.GONE
}
