package app.collection.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Coordinates state observation for [RecognitionFragment] based on the view lifecycle.
 *
 * @property fragment associated fragment
 */
class LifecycleStateObserver (private val fragment: RecognitionFragment) {
  suspend fun observe() {
    // Collection stops when the view pauses and starts again on resume, which replays the latest
    // state.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
      UiStateObserver(fragment).observe()
    }
  }
}
