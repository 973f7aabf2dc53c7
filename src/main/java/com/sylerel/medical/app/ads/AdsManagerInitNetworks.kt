/*
 * Initializes every network in ascending priority order. A failure in one network is logged, and
 * the rest still initialize.
 */
package com.sylerel.medical.app.ads

import android.content.Context
import java.util.Objects
import logging.AppLogger

private suspend fun AdsManager.initNetworks(context: Context) {
        if (AppLogger.isLoggable(3)) {
            Objects.toString(networks)
        }
        // sortedBy returns a stable sorted copy, so networks itself keeps its order.
        networks.sortedBy { it.priority }.forEach {
            runCatching {
                it.init(context)
            }.onFailure { t ->
                AppLogger.e("AdsManager", t) { "initializeAdsNetworks start init networks ${it.network}" }
            }
        }
        AppLogger.isLoggable(3)
    }
