package logging

import android.util.Log

/**
 * Level of a logged failure, with the android.util.Log priority it is written at.
 */
enum class LogLevel(val priority: Int) {
    WARNING(Log.WARN),
    ERROR(Log.ERROR),
}
