package app.logging

import android.util.Log

/**
 * Failure lines of the network helpers, and WorkManager's logger for its trackers.
 */
object Logger {

    private const val TAG = "Logger"

    /** WorkManager's logger. */
    @JvmStatic
    fun get(): androidx.work.Logger = androidx.work.Logger.get()

    @JvmStatic
    fun error(message: String, throwable: Throwable?) {
        Log.e(TAG, message, throwable)
    }
}
