package common

import android.view.View

/** Run after the side index is let go: dismisses its letter popup. */
class DelayedTask(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        val field = view.javaClass.getDeclaredField("popupWindow").apply { isAccessible = true }
        (field.get(view) as? android.widget.PopupWindow)?.dismiss()
    }
}
