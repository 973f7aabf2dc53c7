package app.ui.adaptive

import actions.ResetAction
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.navigation.NavigationScreen
import com.app.ui.AdaptiveActivity
import java.lang.ref.WeakReference

internal suspend fun startActivityCoroutine(
    activity: AdaptiveActivity,
    screen: NavigationScreen,
    fragment: Fragment
) {
    // Suspends until the loader is ready. The weak reference keeps the loader from holding the
    // activity alive.
    activity.viewModel.consentManager.get().gatherConsent(WeakReference(activity))
    // With the consent state known, the consent form shows if it is required; its end asks for the banner area.
    consentFlowCoroutine(activity, ResetAction(activity.viewModel, 0))
    activity.lifecycleScope.launchWhenResumed {
        openInMainScreen(
            activity,
            screen,
            fragment
        )
    }.join()
}
