/*
 * Applies emitted values to a DetailFragment. Mode 0 renders UiState: a failure shows the error
 * text and hides the shimmer, and data is passed to bindContent. Any other mode treats the value
 * as a text size and sets the WebView's text zoom from it.
 */
package app.article

import android.view.View
import app.databinding.UiItem
import errors.errorMessage as getErrorMessage
import app.dialogs.EmitWrapper
import app.dialogs.FailedResult
import app.dialogs.LoadingState
import app.dialogs.UiState
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(val viewModel : DetailFragment, val mode : Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when(mode) {
            0 -> {
                // Mode 0 requires every value to be a UiState; loading needs no change.
                when (val state = value as UiState) {
                    is LoadingState -> Unit

                    is FailedResult -> {
                        // Show error message
                        if (viewModel.contentBinding == null) {
                            // A ViewStub can be inflated only once, so the binding is created on
                            // the first failure and reused afterwards.
                            viewModel.contentBinding = UiItem.bind(viewModel.rootBinding!!.contentViewStub.inflate())
                        }
                        viewModel.contentBinding?.let {
                            it.errorTextView.text = getErrorMessage(state.exception)
                        }
                        // The shimmer placeholder is stopped and removed so the error text is
                        // visible.
                        val shimmer = viewModel.rootBinding!!.shimmerView.view
                        shimmer.stopShimmer()
                        shimmer.visibility = View.GONE
                    }

                    is EmitWrapper -> {
                        // Update UI with the article
                        viewModel.bindContent(state)
                    }
                }
            }
            else -> {
                // Text size setting scaled to a WebView text zoom percentage
                val currentScrollPercentage = (value as Number).toInt() * 100 / 15
                // Multiplying before dividing keeps integer precision. A size of 15 gives 100
                // percent, 18 gives 120, and 16 gives 106. A null webHolder or webView skips the
                // update.
                viewModel.webHolder?.webView?.settings?.textZoom = currentScrollPercentage
            }
        }
    }
}
