package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import dialogs.AlertDialogBuilder

/**
 * Shows an error message with one positive button, and no cancel path is set up.
 */
class ErrorDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing arguments bundle or "errorMessage" key falls back to "Unknown error" instead
        // of failing.
        val errorMessage = arguments?.getString("errorMessage") ?: "Unknown error"

        val builder = AlertDialogBuilder(requireContext(), 0)
        builder.setTitle(2131886446)
        builder.params.message = errorMessage
        val buttonBuilder = builder.setPositiveButton(2131886829, DialogButtonListener(0))
        // Set before create() so the built dialog is not cancelable.
        buttonBuilder.params.cancelable = false
        return buttonBuilder.create()
    }
}
