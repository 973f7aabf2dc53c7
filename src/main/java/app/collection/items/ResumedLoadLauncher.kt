/*
 * Runs state collection only while the fragment is resumed, restarting it on each return to
 * resumed.
 */
package app.collection.items

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class ResumedLoadLauncher(
    private val fragment: CollectionFragment,
) {

    suspend fun run() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            CollectionLoadJob(fragment).run()
        }
    }
}
