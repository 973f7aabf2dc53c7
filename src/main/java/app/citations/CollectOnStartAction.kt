package app.citations

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

// Runs its block each time the view lifecycle reaches STARTED.
class CollectOnStartAction(
    private val fragment: CitationsFragment,
) {
    internal suspend operator fun invoke() {
        // Suspends until the view lifecycle is destroyed, and cancels the block whenever it drops
        // below STARTED.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Every restart clears the shown matches and the flag.
            fragment.binding!!.matchView.setMatches(emptyList()) { }
            fragment.viewModel.shouldShowMatches = false
        }
    }
}
