/*
 * Restarts textSize collection each time the fragment reaches RESUMED and cancels it whenever it
 * drops below.
 */
package app.article

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class RepeatOnResumedLambda(private val fragment: DetailFragment) {
    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            FlowCollectLambda(fragment)()
        }
    }
}
