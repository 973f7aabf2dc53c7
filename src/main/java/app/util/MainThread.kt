package app.util

import android.os.Handler
import android.os.Looper

/**
 * The main thread's handler and the check that code runs on the main thread.
 */
object MainThread {

    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun mainHandler(): Handler = handler

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Throws unless called on the main thread. */
    @JvmStatic
    fun check() {
        require(isMainThread()) { "You must call this method on the main thread" }
    }
}
