/*
 * Runs observeMainRouter only while the activity is resumed, cancelling it below RESUMED and
 * restarting on every resume.
 */
package app.ui.adaptive

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.app.ui.AdaptiveActivity

internal suspend fun awaitResumedRouter(activity: AdaptiveActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        observeMainRouter(activity)
    }
}
