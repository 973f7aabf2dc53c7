/*
 * Opens a screen while holding the activity's swap lock. It first lets the ads manager handle the
 * screen opening on the ads dispatcher, then waits until the activity is resumed to run
 * OpenDetailsScreen.
 */
package app.ui.adaptive

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.navigation.NavigationScreen
import com.app.ui.AdaptiveActivity
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class ScreenLaunchHandler(
    private val activity: AdaptiveActivity,
    private val screen: NavigationScreen,
    private val fragment: Fragment
) {

    suspend fun run() = activity.swapLock.withLock {
        val adsManager = activity.viewModel.adsManager.get()

        val reference = WeakReference<Activity>(activity)
        withContext(adsManager.defaultDispatcher) {
            adsManager.handleScreenOpen(reference)
        }

        /* ---------- run on main when safe ---------- */
        activity.lifecycleScope.launchWhenResumed {
            OpenDetailsScreen(
                activity = activity,
                screen = screen,
                fragment = fragment,
            ).run()
        }.join()

    }
}
