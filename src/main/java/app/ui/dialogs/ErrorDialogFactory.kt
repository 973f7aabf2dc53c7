/*
 * Makes a new error dialog fragment on each call, carrying the message in its arguments.
 */
package app.ui.dialogs

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.dialog.ErrorDialogFragment

/**
 * Builds the error dialog showing message.
 */
object ErrorDialogFactory {
    /**
     * The message goes under the "errorMessage" key; showing the dialog is left to the caller.
     */
    fun create(message: String): DialogFragment =
        ErrorDialogFragment().apply { arguments = bundleOf("errorMessage" to message) }
}
