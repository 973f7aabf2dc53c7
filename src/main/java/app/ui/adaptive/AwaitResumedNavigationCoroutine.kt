/*
 * Runs collectNavigation only while the activity is resumed, stopping collection below RESUMED and
 * restarting it on each resume.
 */
package app.ui.adaptive

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.app.ui.AdaptiveActivity

internal suspend fun awaitResumedNavigation(activity: AdaptiveActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectNavigation(activity)
    }
}
