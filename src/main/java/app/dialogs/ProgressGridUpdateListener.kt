/*
 * Copies each frame's value into the grid, as waveProgress in mode 0 and as progress in any other
 * mode, then requests a redraw.
 */
package app.dialogs

import android.animation.ValueAnimator
import com.core.ui.ProgressGridLayout

class ProgressGridUpdateListener(private val grid: ProgressGridLayout, private val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // The cast needs a float animator, such as one made with ValueAnimator.ofFloat.
                grid.waveProgress = animation.animatedValue as Float
                grid.invalidate()
            }
            else -> {
                grid.progress = animation.animatedValue as Float
                grid.invalidate()
            }
        }
    }
}
