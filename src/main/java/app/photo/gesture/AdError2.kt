package app.photo.gesture

import android.graphics.Matrix
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

/**
 * Makes an ImageView zoomable: pinch to scale, drag to pan, fling, and double tap to step through
 * the min, mid and max scales. The drawable is first fitted into the view (base matrix); the
 * user's zoom and pan live in drawMatrix, and their product is set on the view.
 */
class AdError2(val imageView: ImageView) : View.OnTouchListener, View.OnLayoutChangeListener {
    var minScale = 1f
    var midScale = 1.75f
    var maxScale = 3f

    var onClickListener: View.OnClickListener? = null
    var onLongClickListener: View.OnLongClickListener? = null

    /**
     * When true the parent (e.g. a pager) may take the gesture over once the image is panned to
     * an edge.
     */
    var allowParentIntercept = true

    /**
     * 0: the left (top) edge is showing, 1: the right (bottom) edge, 2: both, -1: neither.
     */
    var horizontalScrollEdge = 2
    var verticalScrollEdge = 2

    val drawMatrix = Matrix()
    val displayRect = RectF()
    var flingRunnable: LoadedPurchases? = null
    var touchHandler: TouchHandler? = null

    private val baseMatrix = Matrix()
    private val shownMatrix = Matrix()
    private val values = FloatArray(9)
    private val gestureDetector: GestureDetector

    val isScaling: Boolean
        get() = touchHandler?.scaleDetector?.isInProgress == true

    init {
        imageView.scaleType = ImageView.ScaleType.MATRIX
        imageView.setOnTouchListener(this)
        imageView.addOnLayoutChangeListener(this)
        touchHandler = TouchHandler(imageView.context, this)
        gestureDetector = GestureDetector(imageView.context, GestureListener(this))
        gestureDetector.setOnDoubleTapListener(TapListener(this))
        update()
    }

    /**
     * Fits the drawable into the view again and drops the user's zoom; call after the drawable
     * changes.
     */
    fun update() {
        val drawable = imageView.drawable
        val viewWidth = imageView.width - imageView.paddingLeft - imageView.paddingRight
        val viewHeight = imageView.height - imageView.paddingTop - imageView.paddingBottom
        baseMatrix.reset()
        if (drawable != null && viewWidth > 0 && viewHeight > 0 &&
            drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0
        ) {
            baseMatrix.setRectToRect(
                RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat()),
                RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
        }
        drawMatrix.reset()
        applyMatrix()
    }

    /**
     * The user's zoom: 1 is the fitted size.
     */
    fun scale(): Float {
        drawMatrix.getValues(values)
        return Math.sqrt(
            (values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]).toDouble()
        ).toFloat()
    }

    fun currentMatrix(): Matrix {
        shownMatrix.set(baseMatrix)
        shownMatrix.postConcat(drawMatrix)
        return shownMatrix
    }

    /**
     * Scales by scaleFactor around the focus and pans by (dx, dy), keeping the zoom within
     * minScale..maxScale.
     */
    fun applyScaleAndTranslate(scaleFactor: Float, focusX: Float, focusY: Float, dx: Float, dy: Float) {
        val scale = scale()
        if ((scale < maxScale || scaleFactor < 1f) && (scale > minScale || scaleFactor > 1f)) {
            val factor = (scale * scaleFactor).coerceIn(minScale, maxScale) / scale
            drawMatrix.postScale(factor, factor, focusX, focusY)
        }
        drawMatrix.postTranslate(dx, dy)
        applyMatrix()
    }

    fun zoomTo(scale: Float, focalX: Float, focalY: Float, animate: Boolean) {
        val target = scale.coerceIn(minScale, maxScale)
        if (animate) {
            imageView.post(ZoomStep(scale(), target, focalX, focalY))
        } else {
            val factor = target / scale()
            drawMatrix.postScale(factor, factor, focalX, focalY)
            applyMatrix()
        }
    }

    /**
     * Keeps the image inside the view (centred when smaller) and sets the scroll edges.
     */
    fun checkBounds(): Boolean {
        val drawable = imageView.drawable ?: return false
        displayRect.set(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        currentMatrix().mapRect(displayRect)
        val viewWidth = imageView.width - imageView.paddingLeft - imageView.paddingRight
        val viewHeight = imageView.height - imageView.paddingTop - imageView.paddingBottom
        var deltaX = 0f
        var deltaY = 0f
        if (displayRect.height() <= viewHeight) {
            deltaY = (viewHeight - displayRect.height()) / 2 - displayRect.top
            verticalScrollEdge = 2
        } else if (displayRect.top > 0) {
            deltaY = -displayRect.top
            verticalScrollEdge = 0
        } else if (displayRect.bottom < viewHeight) {
            deltaY = viewHeight - displayRect.bottom
            verticalScrollEdge = 1
        } else {
            verticalScrollEdge = -1
        }
        if (displayRect.width() <= viewWidth) {
            deltaX = (viewWidth - displayRect.width()) / 2 - displayRect.left
            horizontalScrollEdge = 2
        } else if (displayRect.left > 0) {
            deltaX = -displayRect.left
            horizontalScrollEdge = 0
        } else if (displayRect.right < viewWidth) {
            deltaX = viewWidth - displayRect.right
            horizontalScrollEdge = 1
        } else {
            horizontalScrollEdge = -1
        }
        drawMatrix.postTranslate(deltaX, deltaY)
        return true
    }

    /**
     * Checks the bounds and shows the result on the view.
     */
    fun applyMatrix() {
        checkBounds()
        imageView.imageMatrix = currentMatrix()
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (imageView.drawable == null) {
            return false
        }
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            view.parent?.requestDisallowInterceptTouchEvent(true)
            flingRunnable?.cancel()
            flingRunnable = null
        }
        val handler = touchHandler ?: return false
        handler.scaleDetector.onTouchEvent(event)
        handler.handleTouch(event)
        gestureDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP && scale() < minScale) {
            zoomTo(minScale, event.x, event.y, true)
        }
        return true
    }

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update()
        }
    }

    /**
     * One frame of an animated zoom; reposts itself until the zoom duration has passed.
     */
    private inner class ZoomStep(
        private val from: Float,
        private val to: Float,
        private val focalX: Float,
        private val focalY: Float
    ) : Runnable {
        private val start = System.currentTimeMillis()

        override fun run() {
            val t = ((System.currentTimeMillis() - start) / ZOOM_DURATION_MS.toFloat()).coerceAtMost(1f)
            val factor = (from + t * (to - from)) / scale()
            drawMatrix.postScale(factor, factor, focalX, focalY)
            applyMatrix()
            if (t < 1f) {
                imageView.postOnAnimation(this)
            }
        }
    }

    companion object {
        private const val ZOOM_DURATION_MS = 200
    }
}
