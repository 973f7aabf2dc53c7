package shared

import android.os.SystemClock
import android.view.View

/** A click listener that ignores a second tap within a second of the first. */
fun View.setSafeClickListener(interval: Long = 1000, action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= interval) {
            lastClick = now
            action(it)
        }
    }
}
