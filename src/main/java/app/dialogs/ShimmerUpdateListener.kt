/*
 * Moves the shimmer by copying each frame's float value into translateX and scheduling a redraw on
 * the next animation frame.
 */
package app.dialogs

import android.animation.ValueAnimator
import com.core.ui.ShimmerView

class ShimmerUpdateListener(private val shimmerView: ShimmerView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        shimmerView.translateX = animation.animatedValue as Float
        shimmerView.postInvalidateOnAnimation() // Re-draw the view
    }
}
