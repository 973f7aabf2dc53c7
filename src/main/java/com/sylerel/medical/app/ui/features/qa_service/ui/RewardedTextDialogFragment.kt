/*
 * Shows a dialog with one text field and two buttons. Send passes the typed text to onResult, and
 * Cancel only closes the dialog. An empty field still sends "".
 */
package com.sylerel.medical.app.ui.features.qa_service.ui

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.sylerel.medical.app.R

/** The older ask screen's rewarded offer: the reader's text is handed to [onResult] when accepted. */
class RewardedTextDialogFragment(private val onResult: (String) -> Unit = {}) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply { setHint(R.string.qa_add_question) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.qa_reward)
            .setView(input)
            .setPositiveButton(R.string.qa_send) { _, _ -> onResult(input.text.toString()) }
            .setNegativeButton(R.string.qa_cancel, null)
            .create()
    }
}
