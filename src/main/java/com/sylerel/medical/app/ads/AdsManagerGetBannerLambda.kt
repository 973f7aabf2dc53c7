/*
 * Builds a callback that first disables the given banner network and then moves on to the next
 * one. Nothing runs until the returned lambda is invoked.
 */
package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.models.AdsNetworkBanner
import logging.AppLogger

/**
 * Отключаем рекламную сеть баннера и переходим к следующей
 */
internal fun disableAdsNetworkAndNext(
    disableAdsNetwork: (AdsNetworkBanner) -> Unit,
    adsNetworkBanner: AdsNetworkBanner,
    nextAdsNetwork: () -> Unit
): () -> Unit = {
    if (AppLogger.isLoggable(3)) {
        val classname = adsNetworkBanner.classname
    }
    disableAdsNetwork(adsNetworkBanner)
    nextAdsNetwork()
}
