package app.photo.gesture

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Passes long presses on to the attacher's long-click listener; flings are not consumed.
 */
class GestureListener(val attacher: AdError2) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Flings are left unconsumed; TouchHandler starts its own fling on ACTION_UP.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        // Without a listener a long press does nothing.
        if (attacher.onLongClickListener != null) {
            attacher.onLongClickListener!!.onLongClick(attacher.imageView)
        }
    }
}
