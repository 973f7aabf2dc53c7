package app.logging

import android.util.Log

/**
 * The log of the background helpers: one shared instance, and error reports written to logcat.
 */
class Logger private constructor() {
    companion object {
        private const val TAG = "App"
        private val instance = Logger()

        @JvmStatic
        fun get(): Logger = instance

        @JvmStatic
        fun error(message: String, throwable: Throwable?) {
            Log.e(TAG, message, throwable)
        }
    }
}
