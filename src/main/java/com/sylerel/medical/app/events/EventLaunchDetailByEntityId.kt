/*
 * Immutable event payload holding an entity id; @Keep prevents shrinker removal.
 */
package com.sylerel.medical.app.events

import androidx.annotation.Keep

@Keep
data class EventLaunchDetailByEntityId(val entityId: Int)
