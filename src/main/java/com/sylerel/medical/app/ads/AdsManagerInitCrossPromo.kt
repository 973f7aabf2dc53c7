/*
 * Initializes cross-promo by passing the context to crossPromoManager.
 */
package com.sylerel.medical.app.ads

import android.content.Context
import logging.AppLogger

/**
     * Инициализация кросспромо
     */
    suspend fun AdsManager.initCrossPromo(context: Context) {
        AppLogger.isLoggable(3)
        crossPromoManager.init(context = context)
        AppLogger.isLoggable(3)
    }
