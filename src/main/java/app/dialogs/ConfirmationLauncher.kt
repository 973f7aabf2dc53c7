/*
 * Decides whether a confirmation is needed. If the flag stored under checkboxKey is already true,
 * onConfirm runs at once; otherwise a ConfirmationDialog is shown, with its texts passed in an
 * arguments bundle.
 */
package app.dialogs

import android.content.SharedPreferences
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfirmationLauncher(
    private val onConfirm: () -> Unit,
    private val title: String,
    private val message: String,
    private val checkboxText: String,
    private val checkboxKey: String,
    private val fragmentManager: FragmentManager,
    private val preferences: SharedPreferences
) {
    suspend fun confirm() {
        // withContext returns to the caller's dispatcher, so dialog.show runs wherever confirm was
        // called.
        val alreadyConfirmed = withContext(Dispatchers.IO) {
            preferences.getBoolean(checkboxKey, false)
        }

        if (alreadyConfirmed) {
            onConfirm()
        } else {
            val dialog = ConfirmationDialog().apply {
                // These keys must match the ones ConfirmationDialog.onCreate reads.
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("message", message)
                    putString("checkboxText", checkboxText)
                    putString("checkboxKey", checkboxKey)
                }
                this.onConfirm = this@ConfirmationLauncher.onConfirm
            }
            dialog.show(fragmentManager, "ConfirmationDialog")
        }
    }
}
