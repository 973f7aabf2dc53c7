package logging

import android.util.Log

/**
 * Debug lines of the consent flow, under one tag.
 */
object ConsentLogger {

    private const val TAG = "ConsentManager"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
