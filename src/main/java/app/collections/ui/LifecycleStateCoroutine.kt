/*
 * Collects the screen state each time the fragment reaches RESUMED and cancels that collection
 * when the fragment leaves it.
 */
package app.collections.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

@JvmInline
value class LifecycleStateCoroutine(val fragment: CollectionsFragment) {
    suspend fun run() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            StateObserverCoroutine(fragment).run()
        }
    }
}
