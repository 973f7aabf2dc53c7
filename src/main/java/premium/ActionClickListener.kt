/*
 * Handles the two buttons of PremiumFragment by a type code: 0 starts the purchase flow, and any
 * other value runs PremiumBayOffWrapper in the view model's scope and then asks navigation to
 * dismiss the dialog.
 */
package premium

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.navigation.DismissDialogEvent

class ActionClickListener(
    private val fragment: PremiumFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            // The purchase runs in the view's lifecycle scope, so it is cancelled when the view is
            // destroyed, and fragment.callbacks is added to the coroutine context.
            0 -> fragment.viewLifecycleOwner.lifecycleScope.launch(fragment.callbacks) { fragment.viewModel.launchPurchase(fragment.requireActivity(), fragment.params) }
            else -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) {
                    PremiumBayOffWrapper(viewModel).invoke()
                }
                // This is emitted right after the launch, without waiting for the wrapper to
                // finish; viewModelScope keeps that work running after dismissal.
                viewModel.navigationManager.emitEvent(DismissDialogEvent())
            }
        }
    }
}
