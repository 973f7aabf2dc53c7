package app.citations

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.data.meta.DrawableResId
import kotlinx.coroutines.launch

// Runs its block each time the view lifecycle reaches STARTED.
class CollectOnStartAction(
    private val fragment: CitationsFragment,
) {
    internal suspend operator fun invoke() {
        // Suspends until the view lifecycle is destroyed, and cancels the block whenever it drops
        // below STARTED.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Every restart clears the shown matches and the flag.
            fragment.binding!!.authBadge.setPictograms(ArrayList<Pair<String, DrawableResId>>()) { }
            fragment.viewModel.shouldShowMatches = false
            // The answer, the rating and the collections of the question are shown while started.
            launch { fragment.collectStateContinuation() }
            launch { fragment.collectAdStateContinuation() }
            launch { fragment.collectPendingContinuation() }
            launch { CollectMatchesAction(fragment)() }
        }
    }
}
