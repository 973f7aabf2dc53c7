package base

import android.app.Activity
import androidx.activity.result.ActivityResultCallback
import logging.AppLogger

/** The answer to the notification permission request the older main screen asks. */
class PermissionResultCallback(private val activity: Activity, private val kind: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        AppLogger.d("ItemsListActivity") { "notification permission granted: $granted" }
    }
}
