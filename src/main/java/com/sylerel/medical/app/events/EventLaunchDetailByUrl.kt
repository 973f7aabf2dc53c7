/*
 * Immutable event payload holding a URL; @Keep prevents shrinker removal.
 */
package com.sylerel.medical.app.events

import androidx.annotation.Keep

@Keep
data class EventLaunchDetailByUrl(val url: String)
