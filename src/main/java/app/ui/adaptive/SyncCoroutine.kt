package app.ui.adaptive

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.app.ui.AdaptiveActivity

/**
 * Handles the navigation events while the activity is RESUMED; events sent meanwhile wait in the
 * channel until the next resume. Each event gets its own NavigationEffectHandler.
 */
internal suspend fun syncCoroutine(activity: AdaptiveActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        activity.navigationManager.eventChannel.collect { event ->
            NavigationEffectHandler(event, activity).handle()
        }
    }
}
