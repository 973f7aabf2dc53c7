package app.ui.adaptive

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Where in the activity a non-fatal error happened.
 */
enum class CrashType {
    DISPLAY,
}

/**
 * Reports non-fatal errors of the activity to Crashlytics, tagged with their CrashType.
 */
object CrashUtils {
    fun sendError(type: CrashType, prev: Throwable? = null) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log("AdaptiveActivity error: $type")
        crashlytics.recordException(prev ?: IllegalStateException("AdaptiveActivity error: $type"))
    }
}
