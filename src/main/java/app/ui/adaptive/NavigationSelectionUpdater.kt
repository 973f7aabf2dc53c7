package app.ui.adaptive

import app.dialogs.FilterParameterType
import com.app.ui.AdaptiveActivity

fun navigationSelectionUpdater(activity: AdaptiveActivity) {
    activity.ignoreSelection = true
    val tabId = activity.viewModel.selectedTabId
    // With no selected tab, neither navigation view is touched.
    if (tabId != null) {
        // selectedTabId is converted with toInt() to the Int item id that setSelectedItemId takes.
        val id = tabId.toInt()
        // Side navigation layouts use the rail, all others the bottom bar
        when (activity.layoutMode) {
            FilterParameterType.DUAL_PANE, FilterParameterType.SINGLE_PANE_SIDE_NAV -> {
                activity.binding!!.navigationRail.setSelectedItemId(id)
            }

            else -> {
                activity.binding!!.bottomNavigation.setSelectedItemId(id)
            }
        }
    }
}
