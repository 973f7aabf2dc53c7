/*
 * Shows a fragment in the detail container through a fragment transaction, but only when the
 * activity is resumed and its fragment state is not yet saved. Bottom-nav screens replace the
 * container's content, while other screens are added after the current fragment is removed. Each
 * transaction goes onto the back stack under the current tab's name, and an open sliding pane is
 * then closed.
 */
package app.ui.adaptive

import android.util.Log
import androidx.fragment.app.Fragment
import com.app.R
import androidx.lifecycle.Lifecycle
import app.navigation.BottomNavScreen
import app.navigation.NavigationScreen
import com.app.ui.AdaptiveActivity

internal suspend fun openInMainScreen(
    activity: AdaptiveActivity,
    screen: NavigationScreen,
    fragment: Fragment
) {
    try {
        val isStateLock = activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        val isNotFragmentLock = !activity.supportFragmentManager.isStateSaved
        // Committing after the state is saved would throw IllegalStateException, so in that case,
        // or when the activity is not resumed, the call does nothing.
        if (isStateLock && isNotFragmentLock) {
            activity.viewModel.selectScreen(screen)

            with(activity.supportFragmentManager.beginTransaction()) {
                // enter, exit, pop enter and pop exit animations
                setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
                // Reordering lets the fragment manager merge the remove and add of this
                // transaction and of back-stack pops.
                setReorderingAllowed(true)

                when (screen) {
                    is BottomNavScreen -> {
                        replace(activity.detailContainerId, fragment)
                    }

                    else -> {
                        // Any fragment already in the detail container is removed and hidden before
                        // the new fragment is added.
                        val pullDetailFragment =
                            activity.supportFragmentManager.findFragmentById(activity.detailContainerId)?.takeIf { it.isAdded }
                        if (pullDetailFragment != null) {
                            remove(pullDetailFragment)
                            hide(pullDetailFragment)
                        }
                        add(activity.detailContainerId, fragment)
                    }
                }

                // The tag follows the current tab; for example, selectedTabId 2 gives "tab_2".
                addToBackStack("tab_${activity.viewModel.selectedTabId}")
                // commit is asynchronous, so the fragment is attached later on the main thread,
                // not when this call returns.
                commit()
            }

            // binding!! throws if the binding is null. That exception, like any other here, goes
            // to the catch below.
            if (activity.binding!!.slidingPaneLayout.isOpen)
                activity.binding!!.slidingPaneLayout.closePane()
        }
    } catch (throwable: Throwable) {
        // Every throwable is logged and swallowed, so the caller never sees a failure and cannot
        // tell whether the screen was shown.
        Log.e(
            "AdaptiveActivity",
            "openInMainScreen error: ${throwable.localizedMessage}",
            throwable
        )
    }
}
