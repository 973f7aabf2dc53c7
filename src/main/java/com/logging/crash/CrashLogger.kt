package com.logging.crash

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports a caught failure with its message to Crashlytics. */
object CrashLogger {
    @JvmStatic
    fun log(throwable: Throwable, message: String) {
        FirebaseCrashlytics.getInstance().log(message)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
