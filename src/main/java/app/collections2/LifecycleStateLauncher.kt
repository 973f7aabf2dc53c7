/*
 * Mirrors the view model's reason results onto the two thumbs buttons while the view is resumed. A
 * loading result disables both buttons. Every other result, null included, enables them again, and
 * error and message results are also sent as toast events. After each value the reason state is
 * set back to null.
 */
package app.collections2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.auth.ErrorResult
import app.auth.LoadingResult
import app.auth.MessageResult
import app.navigation.ToastEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

class LifecycleStateLauncher(private val fragment: CollectionFragment) {
    suspend fun launch() {
        // Collect reason updates while the view is resumed
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // collectLatest cancels unfinished handling of a value as soon as a newer reason
            // arrives.
            fragment.viewModel.reason.collectLatest { reason ->
                when (reason) {
                    is ErrorResult -> {
                        fragment.binding.thumbsUpButton.isEnabled = true
                        fragment.binding.thumbsDownButton.isEnabled = true
                        fragment.viewModel.navigationManager.emitEvent(ToastEvent(reason.message))
                    }
                    LoadingResult -> {
                        // Disabled buttons cannot start another feedback request while one is
                        // loading.
                        fragment.binding.thumbsUpButton.isEnabled = false
                        fragment.binding.thumbsDownButton.isEnabled = false
                    }
                    is MessageResult -> {
                        fragment.binding.thumbsUpButton.isEnabled = true
                        fragment.binding.thumbsDownButton.isEnabled = true
                        fragment.viewModel.navigationManager.emitEvent(ToastEvent(reason.message))
                    }
                    null -> {
                        fragment.binding.thumbsUpButton.isEnabled = true
                        fragment.binding.thumbsDownButton.isEnabled = true
                    }
                }
                // Runs after every branch, so each result is consumed once it has reached the
                // buttons and toasts.
                fragment.viewModel.reasonState.update { null }
            }
        }
    }
}
