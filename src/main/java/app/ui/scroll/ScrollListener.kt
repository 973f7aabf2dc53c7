/*
 * Scroll listener whose kind picks its behavior: for kind 0 it hides the soft keyboard when the
 * user starts dragging the list and hands every scroll offset to target; for any other kind both
 * callbacks do nothing, so target is only read when kind is 0.
 */
package app.ui.scroll

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

class ScrollListener(inner: Any?, kind: Int) : RecyclerView.OnScrollListener() {

    @JvmField
    val kind = kind

    @JvmField
    val target = inner

    override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
        when (kind) {
            0 -> {
                // Hide keyboard on scroll
                if (state == 1) {
                    // Reached only for state 1, RecyclerView.SCROLL_STATE_DRAGGING, so flings and
                    // settling never hide the keyboard.
                    val context = recyclerView.context
                    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val imm = WeakReference(manager).get() as InputMethodManager?
                    val token = recyclerView.windowToken

                    imm?.hideSoftInputFromWindow(token, 0)
                }
            }
            else -> {
                // No-op
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            // target must be a RecyclerView.OnScrollListener here, otherwise the cast throws.
            0 -> {
                // Forward to inner listener
                (target as RecyclerView.OnScrollListener).onScrolled(recyclerView, dx, dy)
            }
            else -> {
                // RecyclerView's fast-scroll bar: FastScrollerUpdate.kt, left out with the library's internals.
            }
        }
    }
}
