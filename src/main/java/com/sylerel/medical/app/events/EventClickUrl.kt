package com.sylerel.medical.app.events

import androidx.annotation.Keep
import links.UrlType

/**
 * CLICK
 */
@Keep
data class EventClickUrl(val type: UrlType, val url: String)
