package com.sylerel.medical.app.events

import androidx.annotation.Keep

/**
 * LAUNCH
 */
@Keep
data class EventLaunchAds(val entityId: Int)
