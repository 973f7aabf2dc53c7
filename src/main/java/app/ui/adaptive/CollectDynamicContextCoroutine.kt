/*
 * Feeds each change from the dynamic context wrapper into a NavigationEventCollector of type 1,
 * which handles language changes.
 */
package app.ui.adaptive

import com.app.ui.AdaptiveActivity

internal suspend fun collectDynamicContext(activity: AdaptiveActivity) {
    activity.dynamicApplicationContextWrapper.changes.collect(
        collector = NavigationEventCollector(activity, 1)
    )
}
