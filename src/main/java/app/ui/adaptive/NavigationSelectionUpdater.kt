/*
 * Marks the selection as ignored, then shows the view model's selected tab on the rail or the
 * bottom bar.
 */
package app.ui.adaptive

import layout.NetworkLayoutMode
import com.app.ui.AdaptiveActivity

fun navigationSelectionUpdater(activity: AdaptiveActivity) {
    // Set before any selection call and not reset here, even when no tab is stored.
    activity.ignoreSelection = true
    val tabId = activity.viewModel.selectedTabId
    if (tabId != null) {
        val id = tabId.toInt()
        // Side navigation layouts use the rail, all others the bottom bar
        when (activity.layoutMode) {
            NetworkLayoutMode.DUAL_PANE, NetworkLayoutMode.SINGLE_PANE_SIDE_NAV -> {
                // binding must be non-null here, or !! throws.
                activity.binding!!.navRail.setSelectedItemId(id)
            }

            else -> {
                activity.binding!!.bottomNav.setSelectedItemId(id)
            }
        }
    }
}
