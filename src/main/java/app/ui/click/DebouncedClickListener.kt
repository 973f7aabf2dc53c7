package app.ui.click

import android.os.SystemClock
import android.view.View

/**
 * A debounced (throttled) click listener that prevents multiple rapid clicks
 * within a specified interval.
 *
 * This class is an [View.OnClickListener] that introduces a delay
 * between successive click events to prevent accidental multiple clicks.
 * The delay is calculated using the [SystemClock.elapsedRealtime] which is
 * less affected by changes to the system clock.
 *
 * @param interval The minimum time in milliseconds required between two consecutive click events.
 * @param block A lambda function to be executed when the click is registered.
 */
class DebouncedClickListener(
    private val interval: Int,
    private val block: (View) -> Unit
) : View.OnClickListener {

    /**
     * Stores the elapsed real-time of the last successful click.
     * Initial value is 0 to allow the first click to pass immediately.
     */
    private var lastClickTime: Long = 0

    /**
     * Called when the view associated with this listener is clicked.
     *
     * It checks if the time elapsed since the last click is greater than
     * or equal to the defined [interval]. If so, it updates [lastClickTime]
     * and invokes the [block].
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        // Calculate how much time has passed since the last valid click
        val timeSinceLastClick = SystemClock.elapsedRealtime() - lastClickTime

        // Check if the cooldown period has passed
        if (timeSinceLastClick < interval) {
            // A dropped click does not reset lastClickTime, so the window counts from the last
            // accepted click. With interval 500, clicks at 1000, 1300 and 1600 ms run the block at
            // 1000 and 1600.
            return // Exit without invoking the action
        }

        // Update the timestamp for the new valid click
        lastClickTime = SystemClock.elapsedRealtime()

        // Perform the desired action
        block(v)
    }
}
