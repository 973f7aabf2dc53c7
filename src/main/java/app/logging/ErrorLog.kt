package app.logging

import android.util.Log

/**
 * Logs [throwable] and hands back its message to show the user; null when it has none.
 */
fun logError(throwable: Throwable): String? {
    Log.e("AppError", throwable.message, throwable)
    return throwable.message
}
