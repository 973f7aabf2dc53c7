/*
 * Enqueues the stored language index, with the current offline-images flag, from a coroutine in
 * the fragment's view lifecycle scope whenever any dialog button it is attached to is clicked.
 */
package app.language2

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LanguageConfirmClickListener(
    private val fragment: LanguageFragment,
    private val index: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.viewModel.enqueueLanguageSelection(index, fragment.isOfflineImagesEnabled())
        }
    }
}
