package com.core.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A grid of cells drawn over its content (the photo being recognized) that fills cell by cell
 * with [progress] (0..1) while a brighter band sweeps across it with [waveProgress] (0..1).
 * [progressAlpha] is the opacity of the cells not filled yet. The recognition screen runs
 * [progressAnimator] over [durationSeconds]; when it ends the wave loops on [waveAnimator]
 * (see app.dialogs.ProgressGridAnimatorListener), calling [onWaveStartListener] as it starts.
 */
class ProgressGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var progress = 0f
    var waveProgress = 0f
    var progressAlpha = 0f
    var durationSeconds = DEFAULT_DURATION_SECONDS
    var progressAnimator: ValueAnimator? = null
    var waveAnimator: ValueAnimator? = null
    var onWaveStartListener: (() -> Unit)? = null

    private val cellPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val cellGap = resources.displayMetrics.density * 2

    init {
        setWillNotDraw(false)
    }

    /** Stops both animations and clears the grid. */
    fun reset() {
        progressAnimator?.cancel()
        progressAnimator = null
        waveAnimator?.cancel()
        waveAnimator = null
        progress = 0f
        waveProgress = 0f
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (progressAnimator == null && waveAnimator == null) return
        val cellWidth = width.toFloat() / COLUMNS
        val cellHeight = height.toFloat() / ROWS
        val filled = (progress * COLUMNS * ROWS).toInt()
        val waveColumn = waveProgress * COLUMNS
        for (row in 0 until ROWS) {
            for (column in 0 until COLUMNS) {
                val index = row * COLUMNS + column
                var alpha = if (index < filled) FILLED_ALPHA else progressAlpha
                // The wave brightens the cells within one column of its position.
                val distance = Math.abs(column + 0.5f - waveColumn)
                if (waveAnimator != null && distance < 1f) alpha = Math.max(alpha, WAVE_ALPHA * (1f - distance))
                if (alpha <= 0f) continue
                cellPaint.alpha = (alpha * 255).toInt()
                canvas.drawRect(
                    column * cellWidth + cellGap, row * cellHeight + cellGap,
                    (column + 1) * cellWidth - cellGap, (row + 1) * cellHeight - cellGap,
                    cellPaint
                )
            }
        }
    }

    private companion object {
        const val COLUMNS = 8
        const val ROWS = 8
        const val FILLED_ALPHA = 0.25f
        const val WAVE_ALPHA = 0.5f
        const val DEFAULT_DURATION_SECONDS = 4
    }
}
