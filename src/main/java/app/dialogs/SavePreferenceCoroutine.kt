/*
 * Writes the checkbox state under the dialog's checkboxKey; apply updates memory at once and saves
 * to disk asynchronously.
 */
package app.dialogs

import android.widget.CheckBox

class SavePreferenceCoroutine(private val dialog: ConfirmationDialog, private val checkBox: CheckBox) {
    fun save() {
        val editor = dialog.sharedPreferences.edit()
        editor.putBoolean(dialog.checkboxKey, checkBox.isChecked)
        editor.apply()
    }
}
