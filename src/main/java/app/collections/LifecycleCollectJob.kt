/*
 * Runs StateCollectJob each time the fragment's view lifecycle reaches STARTED, and cancels it
 * when the view drops below STARTED.
 */
package app.collections

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleCollectJob(private val owner: CollectionPickerFragment) {
    suspend operator fun invoke() {
        owner.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            StateCollectJob(owner)()
        }
    }
}
