package app.ui.adaptive

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.app.ui.AdaptiveActivity

/**
 * Logs a screen view each time a fragment the navigation opened is resumed, with the analytics
 * event of the screen it was opened for.
 */
class BackStackListener(
    private val activity: AdaptiveActivity,
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        val screen = activity.viewModel.screenFor(f) ?: return
        activity.viewModel.trackScreenView(screen)
    }
}
