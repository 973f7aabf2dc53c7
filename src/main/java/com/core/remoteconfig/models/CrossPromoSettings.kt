/*
 * Mutable cross-promo settings with colors held as packed ARGB ints, filled by the Gson adapter or
 * by toCrossPromoSettings.
 */
package com.core.remoteconfig.models

import androidx.annotation.Keep

@Keep
data class CrossPromoSettings(
    var showTimeout: Long = 0,
    var backgroundColor: Int = 0,
    var textColor: Int = 0,
    var showLinksInDetailView: Boolean = true,
    var crossPromoBannerInterval: Int = 0
)
