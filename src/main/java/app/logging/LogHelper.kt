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

    /** Same as logError. */
    @JvmStatic
    fun error(prefix: String, value: Any?, tag: String) {
        logError(prefix, value, tag)
    }

    /** Same as logError. */
    @JvmStatic
    fun log(prefix: String, value: Any?, tag: String) {
        logError(prefix, value, tag)
    }
}
