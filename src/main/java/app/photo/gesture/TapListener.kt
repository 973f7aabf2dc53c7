/*
 * Handles taps on the zoomable image. A double tap cycles the zoom from below mid to mid, from mid
 * up to max, and from max or above back to min, centred on the tap point. A confirmed single tap
 * first notifies the attacher's click listener and then reports whether the tap landed inside the
 * image as drawn.
 */
package app.photo.gesture

import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView

class TapListener(val attacher: AdError2) : GestureDetector.OnDoubleTapListener {
    override fun onDoubleTap(event: MotionEvent): Boolean {
        val photoView = attacher
        try {
            val scale = photoView.scale()
            val x = event.x
            val y = event.y
            // Example with min 1, mid 1.75, max 3: scale 1.2 zooms to 1.75, scale 2 zooms to 3,
            // and scale 3 goes back to 1.
            if (scale < photoView.midScale) {
                photoView.zoomTo(photoView.midScale, x, y, true)
            } else if (scale >= photoView.midScale && scale < photoView.maxScale) {
                photoView.zoomTo(photoView.maxScale, x, y, true)
            } else {
                photoView.zoomTo(photoView.minScale, x, y, true)
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            // ignored
        }
        // Always consumed, even when the zoom threw and was swallowed above.
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * The click listener fires whether or not the tap is on the image; the return value only
     * reflects the hit test.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val photoView = attacher
        val imageView: ImageView = photoView.imageView
        if (null != photoView.onClickListener) {
            photoView.onClickListener!!.onClick(imageView)
        }
        // Bounds are checked before the matrix is read, so the mapped rectangle uses the corrected
        // transform.
        photoView.checkBounds()
        val matrix = photoView.currentMatrix()
        val rect = photoView.displayRect
        val drawable = imageView.drawable
        // bounds of the drawn image, or null without a drawable
        val displayRect: RectF? = if (drawable != null) {
            // Reuses the attacher's displayRect: the drawable's intrinsic size is written into it
            // and mapped through the current matrix, which overwrites its previous contents.
            rect.set(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            matrix.mapRect(rect)
            rect
        } else {
            null
        }
        val x = e.x
        val y = e.y

        // Check to see if the user tapped on the photo
        if (null != displayRect) {
            if (displayRect.contains(x, y)) {
                displayRect.width()
                displayRect.height()
                return true
            }
        }
        // Reached when there is no drawable or the tap falls outside the mapped image.
        return false
    }
}
