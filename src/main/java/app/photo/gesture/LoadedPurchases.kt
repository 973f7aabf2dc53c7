package app.photo.gesture

import android.content.Context
import android.widget.OverScroller

/**
 * Moves the image on after a fling: each frame reads the scroller's position and pans by the
 * distance since the previous frame. currentX and currentY start at the image's offset.
 */
class LoadedPurchases(val attacher: AdError2, context: Context) : Runnable {
    val scroller: OverScroller = OverScroller(context)
    var currentX = 0
    var currentY = 0

    fun cancel() {
        scroller.forceFinished(true)
    }

    override fun run() {
        if (scroller.isFinished) {
            return
        }
        if (scroller.computeScrollOffset()) {
            val newX = scroller.currX
            val newY = scroller.currY
            attacher.drawMatrix.postTranslate((currentX - newX).toFloat(), (currentY - newY).toFloat())
            attacher.applyMatrix()
            currentX = newX
            currentY = newY
            attacher.imageView.postOnAnimation(this)
        }
    }
}
