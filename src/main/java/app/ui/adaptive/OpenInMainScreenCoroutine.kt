package app.ui.adaptive

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.a_2
import androidx.lifecycle.Lifecycle
import app.navigation.BottomNavScreen
import app.navigation.NavigationScreen
import com.app.ui.AdaptiveActivity

internal suspend fun openInMainScreen(
    activity: AdaptiveActivity,
    screen: NavigationScreen,
    fragment: Fragment
) {
    // Any Throwable is logged rather than rethrown, so a failed transaction never propagates to
    // the calling coroutine.
    try {
        // The screen opens only while the activity is at least RESUMED and O() returns false;
        // otherwise the call does nothing.
        val isStateLock = activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        val isNotFragmentLock = !activity.supportFragmentManager.O()
        if (isStateLock && isNotFragmentLock) {
            activity.viewModel.selectScreen(screen)

            with(a_2(activity.supportFragmentManager)) {
                // enter, exit, pop enter and pop exit animations
                b = 2130772021
                c = 2130772001
                d = 2130772000
                e = 2130772022
                p = true

                when (screen) {
                    is BottomNavScreen -> {
                        e(fragment, activity.detailContainerId)
                    }

                    else -> {
                        // Any fragment already in the detail container is passed to k and l before
                        // the new fragment is added.
                        val pullDetailFragment =
                            activity.supportFragmentManager.findFragmentById(activity.detailContainerId)
                        if (pullDetailFragment != null) {
                            k(pullDetailFragment)
                            l(pullDetailFragment)
                        }
                        d(activity.detailContainerId, fragment, null, 1)
                    }
                }

                // The tag follows the current tab; for example, currentTab 2 gives "tab_2".
                c("tab_${activity.viewModel.currentTab}")
                h()
            }

            // If binding is null, the exception lands in the catch below and is only logged.
            if (activity.binding!!.slidingPaneLayout.e)
                activity.binding!!.slidingPaneLayout.a()
        }
    } catch (throwable: Throwable) {
        Log.e(
            "AdaptiveActivity",
            "openInMainScreen error: ${throwable.localizedMessage}",
            throwable
        )
    }
}
