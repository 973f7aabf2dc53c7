/*
 * Paints a moving light band over the visible children of this FrameLayout. dispatchDraw draws the
 * children, clips to their bounds and fills that clip with a gradient shifted by translateX.
 * onSizeChanged builds the gradient for the current width. A ValueAnimator is started on attach,
 * stopped on detach, and hands each frame to a ShimmerUpdateListener.
 */
package com.core.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.dialogs.ShimmerUpdateListener

class ShimmerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private val shimmerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shimmerMatrix = Matrix()
    private var animator: ValueAnimator? = null

    // Horizontal shader offset, advanced by the animator's update listener
    var translateX = ZERO_VALUE.toFloat()

    override fun dispatchDraw(canvas: Canvas) {
        val paint = shimmerPaint
        val matrix = shimmerMatrix
        // Children are drawn first so the band lands on top of them.
        super.dispatchDraw(canvas)

        // The clip is the union of the visible children's rectangles, so gaps between children
        // stay unpainted; the Path is rebuilt on every frame.
        val path = Path()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == VISIBLE) {
                path.addRect(
                    child.left.toFloat(),
                    child.top.toFloat(),
                    child.right.toFloat(),
                    child.bottom.toFloat(),
                    Path.Direction.CW
                )
            }
        }

        // Restoring in finally keeps the clip from leaking into later drawing, even if drawing
        // throws.
        val saveCount = canvas.save()
        canvas.clipPath(path)

        try {
            // With a width of 400 the animator moves translateX from -400 to 400. The white stop
            // at x 200 therefore sweeps from -200 to 600, entering past the left edge and leaving
            // past the right.
            matrix.setTranslate(translateX, ZERO_VALUE.toFloat())
            paint.shader?.setLocalMatrix(matrix)
            canvas.drawRect(
                ZERO_VALUE.toFloat(),
                ZERO_VALUE.toFloat(),
                canvas.width.toFloat(),
                canvas.height.toFloat(),
                paint
            )
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startShimmer()
    }

    override fun onDetachedFromWindow() {
        stopShimmer()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > ZERO_VALUE && h > ZERO_VALUE) {
            // Colour 0 is fully transparent, so the band peaks white at half the width and fades
            // out at 30 and 70 percent; CLAMP keeps it transparent beyond that.
            val shader = LinearGradient(
                ZERO_VALUE.toFloat(), ZERO_VALUE.toFloat(), w.toFloat(), ZERO_VALUE.toFloat(),
                intArrayOf(
                    ZERO_VALUE,
                    Color.WHITE,
                    ZERO_VALUE
                ),
                floatArrayOf(0.3f, 0.5f, 0.7f),
                Shader.TileMode.CLAMP
            )
            shimmerPaint.shader = shader
        }
    }

    fun startShimmer() {
        // Before layout the size is zero, so the start is retried every 32 ms until one exists.
        if (width == ZERO_VALUE || height == ZERO_VALUE) {
            postDelayed({ startShimmer() }, 32)
            return
        }

        animator?.cancel()
        animator = ValueAnimator.ofFloat(-width.toFloat(), width.toFloat()).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(
                ShimmerUpdateListener(this@ShimmerView))
            start()
        }
    }

    fun stopShimmer() {
        animator?.let {
            // Listeners are removed before cancel, so nothing more is pushed to the view;
            // postInvalidate then asks for a redraw.
            it.removeAllUpdateListeners()
            it.cancel()
        }
        animator = null
        postInvalidate()
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
