package app.ui.adaptive

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import layout.NetworkLayoutMode
import app.navigation.NavigationScreen
import com.app.ui.AdaptiveActivity

/**
 * Does nothing unless the activity is resumed and its fragment state is not saved. Committing
 * after state is saved throws, and a skipped screen is dropped rather than queued.
 */
class OpenDetailsScreen(
    private val activity: AdaptiveActivity,
    private val screen: NavigationScreen,
    private val fragment: Fragment
) {
    fun run(){
        try {
            // state‑safe check **before** we build anything expensive
            val isResumed = activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            val saved = activity.supportFragmentManager.isStateSaved
            if (isResumed && !saved) {
                /* ---------- do the heavy work ---------- */
                activity.viewModel.addScreen(screen)
                val fm = activity.supportFragmentManager
                val tx = fm.beginTransaction().apply {
                    setReorderingAllowed(true)
                    /* ---------- fragment swapping logic ---------- */
                    val layout = activity.layoutMode
                    val masterId = activity.navHostId

                    // In single-pane layouts the old detail fragment is removed. In dual-pane
                    // layouts it stays visible beside the new one. findFragmentById also returns the
                    // fragments the back stack keeps, so only one that the container holds is taken.
                    if (layout != NetworkLayoutMode.DUAL_PANE) {
                        fm.findFragmentById(activity.detailContainerId)?.takeIf { it.isAdded }?.let { old ->
                            remove(old)
                            hide(old)
                        }
                    }

                    fm.findFragmentById(masterId)?.takeIf { it.isAdded }?.let { oldMaster ->
                        remove(oldMaster)
                        hide(oldMaster)
                    }
                    add(masterId, fragment)
                    // The open transition is used only when the panes overlap, and then the pane
                    // is opened explicitly after commit, as only the list pane shows until it is.
                    if ((activity.binding!!.slidingPaneLayout as SlidingPaneLayout).isSlideable) {
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    }
                    // Back stack entries are named per tab, so selectedTab 2 gives "tab_2".
                    val tabKey = "tab_${activity.viewModel.selectedTabId}"
                    addToBackStack(tabKey)
                }
                tx.commit()
                if ((activity.binding!!.slidingPaneLayout as SlidingPaneLayout).isSlideable) {
                    (activity.binding!!.slidingPaneLayout as SlidingPaneLayout).openPane()
                }
            }
        } catch (t: Throwable) {
            // Every failure, including a null binding, is logged and swallowed, and the caller
            // gets no signal.
            Log.e("AdaptiveActivity", "openInDetailsScreen error: ${t.localizedMessage}", t)
        }
    }
}
