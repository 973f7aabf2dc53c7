/*
 * Shows a confirmation dialog whose checkbox state is stored in the "dialog_prefs" preferences
 * under checkboxKey. The texts arrive through the arguments bundle and are read in onCreate, while
 * onConfirm is set directly on the instance. onCreateDialog fills the views, loads the saved
 * checkbox state off the main thread and wires the buttons. confirm then writes the checkbox back
 * through SavePreferenceCoroutine.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.app.R
import collection.edit.ClickHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfirmationDialog : DialogFragment() {
    var title: String? = null
    var message: String? = null
    var checkboxText: String? = null
    var checkboxKey: String? = null
    /**
     * Assigned only inside the coroutine launched in onCreateDialog; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
        var onConfirm: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, and with it the onConfirm lambda that
        // the bundle cannot carry.
        retainInstance = true
        arguments?.let {
            title = it.getString("title")
            message = it.getString("message")
            checkboxText = it.getString("checkboxText")
            checkboxKey = it.getString("checkboxKey")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.fragment_custom_dialog)

        val titleTextView = dialog.findViewById<TextView>(R.id.dialog_title)
        val messageTextView = dialog.findViewById<TextView>(R.id.dialog_message)
        val checkBox = dialog.findViewById<CheckBox>(R.id.dialog_checkbox)
        val negativeButton = dialog.findViewById<Button>(R.id.dialog_negative_button)
        val positiveButton = dialog.findViewById<Button>(R.id.dialog_positive_button)

        titleTextView.text = title
        messageTextView.text = message
        checkBox.text = checkboxText

        // The checkbox starts unchecked and is updated once the read completes; a key that was
        // never stored yields false.
        lifecycleScope.launch {
            sharedPreferences = requireContext().getSharedPreferences("dialog_prefs", Context.MODE_PRIVATE)
            val isChecked = withContext(Dispatchers.IO) {
                sharedPreferences.getBoolean(checkboxKey, false)
            }
            checkBox.isChecked = isChecked
        }

        positiveButton.setOnClickListener(ClickHandler(this, dialog, checkBox, 2))
        negativeButton.setOnClickListener { dialog.dismiss() }
        return dialog
    }

    /** Stores the "don't ask again" checkbox under checkboxKey. */
    fun confirm(checkBox: CheckBox) {
        // Needs sharedPreferences to have been assigned by the coroutine in onCreateDialog first.
        SavePreferenceCoroutine(this, checkBox).save()
    }
}
