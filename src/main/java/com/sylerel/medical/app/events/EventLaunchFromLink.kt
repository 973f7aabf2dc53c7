/*
 * Immutable event pairing a UrlType with its URL; @Keep preserves it.
 */
package com.sylerel.medical.app.events

import androidx.annotation.Keep
import links.UrlType

@Keep
data class EventLaunchFromLink(val type: UrlType, val url: String)
