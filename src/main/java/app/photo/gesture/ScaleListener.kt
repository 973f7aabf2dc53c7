/*
 * Turns pinch gestures into combined zoom and pan on the owner's attacher. The last focus point is
 * kept between callbacks, so each onScale step also pans by how far the pinch centre moved.
 */
package app.photo.gesture

import android.view.ScaleGestureDetector

class ScaleListener(val owner: TouchHandler) : ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Focus of the previous accepted scale step, seeded in onScaleBegin; focusY follows the same
     * rule.
     */
    var focusX = 0f
    var focusY = 0f
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor
        // A NaN or infinite factor is rejected with false, so the detector keeps accumulating
        // instead of resetting.
        if (!scaleFactor.isNaN() && !scaleFactor.isInfinite()) {
            // A negative factor is consumed (true) but neither applied nor recorded as the new
            // focus.
            if (scaleFactor >= 0) {
                // Example: the focus moves from (100,200) to (110,195), so the image scales about
                // (110,195) and pans by (10,-5).
                owner.attacher.applyScaleAndTranslate(
                    scaleFactor,
                    detector.focusX,
                    detector.focusY,
                    detector.focusX - focusX,
                    detector.focusY - focusY
                )
                focusX = detector.focusX
                focusY = detector.focusY
            }
            return true
        }
        return false
    }

    /**
     * Seeds the focus so the first onScale pans by zero.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        focusX = detector.focusX
        focusY = detector.focusY
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) { // No-op
    }
}
