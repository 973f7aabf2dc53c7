/*
 * Scroll callback adapter whose constructor fixes its kind. Wrapping another ScrollListenerWrapper
 * gives kind 0, which hides the soft keyboard once dragging starts. The four-argument form gives
 * kind 1, which builds an l_2 from its arguments, keeps it inside an a_2 and ignores state
 * changes. In both kinds b() ends at an a_2.
 */
package app.ui.scroll

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.c0_2
import com.bumptech.glide.i_2
import com.bumptech.glide.l_2
import com.bumptech.glide.s_2
import l2.a_2

class ScrollListenerWrapper : c0_2 {
    @JvmField
    val kind: Int

    @JvmField
    val inner: c0_2

    constructor(inner: ScrollListenerWrapper) {
        kind = 0
        this.inner = inner
    }

    constructor(requestManager: s_2, options: i_2, imageType: I2.s_2, cacheKeyGenerator: Int) {
        kind = 1
        val imageLoaderRequestListener = l_2(requestManager, options, imageType, cacheKeyGenerator)
        this.inner = a_2(imageLoaderRequestListener)
    }

    override fun a(recyclerView: RecyclerView, state: Int) {
        when (kind) {
            0 -> {
                // Hide soft keyboard on scroll
                if (state == 1) {
                    val imm = recyclerView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(recyclerView.windowToken, 0)
                }
            }
            else -> {
                // No-op
            }
        }
    }

    override fun b(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            0 -> {
                // Forward to the wrapped listener's inner a_2
                val innerListener = (inner as ScrollListenerWrapper).inner as a_2
                // The wrapped wrapper's own b() is skipped, so it must be kind 1; wrapping a
                // kind-0 wrapper leaves another wrapper as its inner, and the cast throws
                // ClassCastException.
                innerListener.b(recyclerView, dx, dy)
            }
            else -> {
                // Forward to inner a_2
                val imageLoaderListener = inner as a_2
                imageLoaderListener.b(recyclerView, dx, dy)
            }
        }
    }
}
