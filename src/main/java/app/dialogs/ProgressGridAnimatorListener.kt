/*
 * The mode picks the listener's role. In mode 0, the end of an animation starts an endless wave
 * animator on the grid, but only while grid.progressAnimator is set. In mode 1, the start of the
 * wave invokes grid.onWaveStartListener. Other cases fall back to the adapter's empty defaults.
 */
package app.dialogs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.core.ui.ProgressGridLayout

internal class ProgressGridAnimatorListener(private val grid: ProgressGridLayout, private val mode: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                // Start the wave loop only while the progress animator is set
                if (grid.progressAnimator != null) {
                    grid.waveAnimator?.cancel() // Stop current wave before starting new one
                    grid.waveProgress = 0f  // Reset wave progress
                    // Each one-second cycle moves waveProgress linearly from 0 to 1 through
                    // ProgressGridUpdateListener mode 0, so 250 ms into a cycle it is 0.25. The
                    // mode 1 listener invokes onWaveStartListener when the wave starts.
                    grid.waveAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 1000
                        interpolator = LinearInterpolator()
                        repeatCount = ValueAnimator.INFINITE // Loop indefinitely
                        repeatMode = ValueAnimator.RESTART // Restart the wave
                        addUpdateListener(ProgressGridUpdateListener(grid, 0))
                        addListener(ProgressGridAnimatorListener(grid, 1))
                        start()
                    }
                }
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            1 -> grid.onWaveStartListener?.invoke()
            else -> super.onAnimationStart(animation)
        }
    }
}
