package logging

import android.util.Log

/**
 * Debug lines under a tag; the message may be a format with its arguments.
 */
object Logger {

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun log(tag: String, format: String, args: Array<out Any?>) {
        Log.d(tag, String.format(format, *args))
    }
}
