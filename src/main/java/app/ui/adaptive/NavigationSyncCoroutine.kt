/*
 * Runs collectNavigationOverlay each time the activity becomes resumed.
 */
package app.ui.adaptive

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.app.ui.AdaptiveActivity

suspend fun navigationSyncCoroutine(activity: AdaptiveActivity) {
    // Cancels the block when paused, and suspends until the activity is destroyed.
    activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectNavigationOverlay(activity)
    }
}
