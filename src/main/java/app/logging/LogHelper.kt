package app.logging

import android.util.Log

/**
 * Error lines built from a message prefix and the value it is about.
 */
object LogHelper {

    /** Logs prefix followed by value at error level under tag. */
    @JvmStatic
    fun logError(prefix: String, value: Any?, tag: String) {
        Log.e(tag, prefix + value)
    }
}
