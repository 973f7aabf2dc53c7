/*
 * Empties the cross-promo container but leaves the container itself in place.
 */
package com.sylerel.medical.app.ads

import android.view.ViewGroup
import logging.AppLogger

/**
 * Уничтожаем вьющки
 */
fun removeCrossPromoViews(adsContainer: ViewGroup) {
    AppLogger.isLoggable(3)
    adsContainer.removeAllViews()
}
