/*
 * Shows the cross-promo banner in the given container unless ads are disabled for its context.
 * When they are disabled, the container is hidden on the main dispatcher instead.
 */
package com.sylerel.medical.app.ads

import android.view.View
import android.view.ViewGroup
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

/**
 * Показываем баннер для кросспромо
 */
suspend fun showCrossPromoBanner(adsContainer: ViewGroup) {
    AppLogger.isLoggable(3)
    val context = adsContainer.context
    if (!PreferencesHelper.isAdsDisabled(context)) {
        adsContainer.visibility = View.VISIBLE
        AdsManager.adsManagerInstance.showCrossPromoBannerAdsNew(adsContainer)
    } else {
        // Only the hide path switches to the main dispatcher. The show path runs on the caller's
        // dispatcher.
        withContext(Dispatchers.Main) {
            hideCrossPromoBanner(adsContainer)
        }
    }
}
