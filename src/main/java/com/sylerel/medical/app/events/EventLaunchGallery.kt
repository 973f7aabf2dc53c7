/*
 * Immutable event payload holding an id; @Keep prevents shrinker removal.
 */
package com.sylerel.medical.app.events

import androidx.annotation.Keep

@Keep
data class EventLaunchGallery(val id: Int)
