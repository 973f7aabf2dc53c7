/*
 * Reapplies the stored tab selection each time the activity resumes.
 */
package app.ui.adaptive

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.app.ui.AdaptiveActivity

suspend fun navigationSyncLauncher(activity: AdaptiveActivity) {
    // Suspends until the lifecycle is destroyed.
    activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        navigationSelectionUpdater(activity)
    }
}
