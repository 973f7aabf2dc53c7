/*
 * Feeds each view model destination into a NavigationEventCollector of type 0, which routes it.
 */
package app.ui.adaptive

import com.app.ui.AdaptiveActivity

internal suspend fun observeMainRouter(activity: AdaptiveActivity) {
    activity.viewModel.destinations.collect(
        collector = NavigationEventCollector(activity, 0)
    )
}
