/*
 * Feeds each navigation manager command into a NavigationEventCollector of type 2, which opens
 * screens.
 */
package app.ui.adaptive

import com.app.ui.AdaptiveActivity

internal suspend fun collectNavigation(activity: AdaptiveActivity) {
    activity.navigationManager.commands.collect(
        collector = NavigationEventCollector(activity, 2)
    )
}
