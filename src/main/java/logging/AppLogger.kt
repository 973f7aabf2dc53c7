/*
 * Every write is gated on minPriority, a mutable threshold that starts at verbose, so all
 * priorities pass until it is raised. log and d(priority) only ask the gate and write nothing. The
 * other overloads fix a priority and tag and forward to write, which checks the gate before
 * calling the message lambda and adds a stack trace when a throwable is given.
 */
package logging

import android.util.Log

/**
 * The app's logger. Messages are given as lambdas, so they are only built when their priority
 * is loggable; everything goes to android.util.Log.
 */
object AppLogger {

    private const val DEFAULT_TAG = "AppLogger"

    /** Lowest priority that is written; debug and verbose output is kept too. */
    @JvmStatic
    var minPriority: Int = Log.VERBOSE

    @JvmStatic
    fun isLoggable(priority: Int): Boolean = priority >= minPriority

    @JvmStatic
    fun log(priority: Int): Boolean = isLoggable(priority)

    @JvmStatic
    fun d(priority: Int): Boolean = isLoggable(priority)

    @JvmStatic
    fun d(priority: Int, message: () -> String) {
        write(priority, DEFAULT_TAG, null, message)
    }

    @JvmStatic
    fun d(tag: String, message: () -> String) {
        write(Log.DEBUG, tag, null, message)
    }

    @JvmStatic
    fun d(message: () -> String) {
        write(Log.DEBUG, DEFAULT_TAG, null, message)
    }

    @JvmStatic
    fun e(tag: String, message: () -> String) {
        write(Log.ERROR, tag, null, message)
    }

    @JvmStatic
    fun e(tag: String, throwable: Throwable?, message: () -> String) {
        write(Log.ERROR, tag, throwable, message)
    }

    @JvmStatic
    fun error(tag: String, throwable: Throwable?, message: () -> String) {
        write(Log.ERROR, tag, throwable, message)
    }

    @JvmStatic
    fun logError(tag: String, throwable: Throwable?, message: () -> String) {
        write(Log.ERROR, tag, throwable, message)
    }

    @JvmStatic
    fun logError(tag: String, throwable: Throwable?, level: LogLevel) {
        // The text is the throwable's own message, so a null throwable or message writes an empty
        // line at the level's priority.
        write(level.priority, tag, throwable) { throwable?.message ?: "" }
    }

    private fun write(priority: Int, tag: String, throwable: Throwable?, message: () -> String) {
        if (!isLoggable(priority)) return
        // Message and trace are joined by a newline, for example "failed" followed on the next
        // lines by the stack trace.
        val text = if (throwable == null) message() else message() + '\n' + Log.getStackTraceString(throwable)
        Log.println(priority, tag, text)
    }
}
