package k0

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.sylerel.medical.app.R

/** The thumbs-down dialog of the older ask screen: the reader says what was wrong, or cancels. */
class FeedbackDialog : DialogFragment() {
    var onSubmit: (String) -> Unit = {}
    var onCancel: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply { setHint(R.string.qa_feedback_hint) }
        return AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(R.string.qa_send) { _, _ -> onSubmit(input.text.toString()) }
            .setNegativeButton(R.string.qa_cancel) { _, _ -> onCancel() }
            .create()
    }
}
