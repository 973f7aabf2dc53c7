package helpers

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The About screen's dialogs: a title, a text and a button that closes it; the screen and item name it as its tag. */
object AboutDialogHelper {
    @JvmStatic
    fun showDialog(activity: Activity, title: String, text: String, screen: String, item: String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
