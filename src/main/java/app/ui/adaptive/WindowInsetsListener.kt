/*
 * Paints the view with the given color and pads it by the selected system insets, then consumes
 * the insets so its children receive none.
 */
package app.ui.adaptive

import android.os.Build
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

internal class WindowInsetsListener(
    private val color: Int,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(0x287)
        view.setBackgroundColor(color)
        // From API 35 on, the bottom inset is not applied as padding.
        val bottom = if (Build.VERSION.SDK_INT < 35) bars.bottom else 0
        view.setPadding(bars.left, bars.top, bars.right, bottom)
        return WindowInsetsCompat.CONSUMED
    }
}
