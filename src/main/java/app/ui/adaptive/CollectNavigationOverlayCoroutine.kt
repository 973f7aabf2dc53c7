/*
 * Feeds each navigation manager event into a NavigationEventCollector of type 3 for pause, resume
 * and notification handling.
 */
package app.ui.adaptive

import com.app.ui.AdaptiveActivity

internal suspend fun collectNavigationOverlay(activity: AdaptiveActivity) {
    activity.navigationManager.events.collect(
        collector = NavigationEventCollector(activity, 3)
    )
}
