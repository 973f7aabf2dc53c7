package tracking

import android.util.Log
import app.flow2.SingleJobLauncher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Reports the app's errors and ad events. The launcher hands over the crash reporter once its
 * initialization has run.
 */
class AdsTracker(
    val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher,
    val launcher: SingleJobLauncher,
) {

    /** Logs a handled error with the text that caused it. */
    fun reportError(message: String, throwable: Throwable) {
        Log.e("AdsTracker", message, throwable)
    }
}
