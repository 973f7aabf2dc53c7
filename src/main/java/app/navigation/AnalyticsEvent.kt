package app.navigation

import android.os.Bundle

/**
 * What is logged when a screen is shown: the screen name for screen_view, then eventName with
 * params when the screen has an event of its own.
 */
data class AnalyticsEvent @JvmOverloads constructor(
    val screenName: String,
    val eventName: String? = null,
    val params: Bundle? = null,
)
