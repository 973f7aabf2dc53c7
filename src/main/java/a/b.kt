package a

import android.util.Log

/** The install referrer client's warnings. */
object b {
    @JvmStatic
    fun f(message: String) {
        Log.w("InstallReferrerClient", message)
    }
}
