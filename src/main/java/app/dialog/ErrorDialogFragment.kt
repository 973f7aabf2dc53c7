/*
 * Shows a modal error alert whose text comes from the "errorMessage" argument, or "Unknown error"
 * when that key or the whole bundle is missing.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.app.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ErrorDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val errorMessage = arguments?.getString("errorMessage") ?: "Unknown error"

        val builder = MaterialAlertDialogBuilder(requireContext(), 0)
        builder.setTitle(R.string.error_title)
        builder.setMessage(errorMessage)
        val buttonBuilder = builder.setPositiveButton(R.string.dialog_ok, DialogButtonListener(0))
        buttonBuilder.setCancelable(false)
        // DialogFragment applies its own flag to the dialog it hosts, so this is what blocks back
        // presses and outside taps.
        isCancelable = false
        return buttonBuilder.create()
    }
}
