// Kind 1 of ScrollListener: RecyclerView's fast-scroll bar (its FastScroller, package-private in
// the library, which updates it itself), moved here from it and left out of the build.
package app.ui.scroll

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.v_2

/**
 * Casts target to v_2, which throws a ClassCastException for any other object, then sets t and u
 * from the recycler view's scroll ranges (read through s) against the stored sizes r and q. For
 * each flag that is set, it stores a length and a centre position scaled into that size, using the
 * offsets read from recyclerView. It then calls i(1) when v is 0 or 1, or calls i(0) when neither
 * flag is set and v is not 0.
 */
internal fun updateScrollBar(target: Any?, recyclerView: RecyclerView) {
                // Update scroll bar visibility, sizes and offsets
                val scrollBar = target as v_2
                val scrollOffsetX = recyclerView.computeHorizontalScrollOffset()
                val scrollOffsetY = recyclerView.computeVerticalScrollOffset()
                val minScrollbar = scrollBar.a

                val verticalRange = scrollBar.s.computeVerticalScrollRange()
                val recyclerViewHeight = scrollBar.r
                // True only when the range exceeds r and r is at least a; for example, range 2000
                // with r 500 and a 48 gives true.
                scrollBar.t = verticalRange - recyclerViewHeight > 0 && recyclerViewHeight >= minScrollbar

                val horizontalRange = scrollBar.s.computeHorizontalScrollRange()
                val recyclerViewWidth = scrollBar.q
                scrollBar.u = horizontalRange - recyclerViewWidth > 0 && recyclerViewWidth >= minScrollbar

                val vertAnimVisible = scrollBar.t
                val vertAnimHidden = scrollBar.u
                if (vertAnimVisible || vertAnimHidden) {
                    if (vertAnimVisible) {
                        // Integer maths: r 500 and range 2000 give 500 * 500 / 2000 = 125, capped
                        // at r; an offset of 300 then gives l = (300 + 250) * 500 / 2000 = 137.
                        val yOffset = recyclerViewHeight * recyclerViewHeight / verticalRange
                        scrollBar.k = Math.min(recyclerViewHeight, yOffset)
                        scrollBar.l = ((scrollOffsetY + recyclerViewHeight.toFloat() / 2.0f) * recyclerViewHeight.toFloat() / verticalRange).toInt()
                    }
                    if (scrollBar.u) {
                        val xOffset = recyclerViewWidth * recyclerViewWidth / horizontalRange
                        scrollBar.n = Math.min(recyclerViewWidth, xOffset)
                        scrollBar.o = ((scrollOffsetX + recyclerViewWidth.toFloat() / 2.0f) * recyclerViewWidth.toFloat() / horizontalRange).toInt()
                    }
                    val animState = scrollBar.v
                    // Values of v other than 0 and 1 are left alone here.
                    if (animState == 0 || animState == 1) {
                        scrollBar.i(1)
                    }
                } else {
                    val animState = scrollBar.v
                    if (animState != 0) {
                        scrollBar.i(0)
                    }
                }
}
