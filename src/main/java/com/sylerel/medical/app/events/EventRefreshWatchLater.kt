package com.sylerel.medical.app.events

import androidx.annotation.Keep

/**
 * Событие - обновить WatchLater.
 */
@Keep
data class EventRefreshWatchLater(val url: String = "")
