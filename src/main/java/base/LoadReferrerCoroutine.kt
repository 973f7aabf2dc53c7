package base

import android.app.Activity
import com.sylerel.medical.app.data.models.StaticData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

/** After the main screen starts, loads the older UI's settings (PreferencesHelper) and logs whether the install referrer was answered. */
class LoadReferrerCoroutine(private val activity: Activity) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper.loadSettings(activity.applicationContext)
        }
        AppLogger.d("ItemsListActivity") { "install referrer needed: ${StaticData.isInstallReferrerNeeded()}" }
    }
}
