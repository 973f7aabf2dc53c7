/*
 * Builds CrossPromoSettings from raw values. Both color strings go through Color.parseColor, which
 * throws on input it can't parse, such as a missing leading "#". The millisecond timeout is
 * widened from Int to Long.
 */
@file:JvmName("CrossPromoSettingsKt")

package com.core.remoteconfig.models

import android.graphics.Color
import androidx.annotation.Keep

@Keep
fun toCrossPromoSettings(
    backgroundRGB: String,
    textRGB: String,
    showTimeoutMS: Int,
    showLinksInDetailView:Boolean,
    crossPromoBannerInterval:Int
): CrossPromoSettings {
    val settings = CrossPromoSettings()
    settings.backgroundColor = Color.parseColor(backgroundRGB)
    settings.textColor = Color.parseColor(textRGB)
    settings.showTimeout = showTimeoutMS.toLong()
    settings.showLinksInDetailView = showLinksInDetailView
    settings.crossPromoBannerInterval = crossPromoBannerInterval
    return settings
}
