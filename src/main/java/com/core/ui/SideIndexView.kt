/*
 * Draws a column of index letters and turns touches on it into letter picks. Each letter gets an
 * equal slice of the height. A touch maps its y to a slice, sends that letter to the click
 * listener once per change, and shows it in a centred popup unless it is "#". On release the
 * selection clears and one reusable Runnable dismisses the popup 800 ms later. Detaching cancels
 * that Runnable, and the collapsed and visibility flags both stop drawing.
 */
package com.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.app.R

class SideIndexView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {

    private var items: List<String> = emptyList()
    /**
     * -1 means no letter is highlighted.
     */
    private var selectedIndex = -1
    private var normalColor = Color.parseColor("#322F2F")
    private var selectedColor = Color.parseColor("#4169E1")
    private var touching = false
    private var tipWindow: PopupWindow? = null
    private var tipText: TextView? = null
    private var isCollapsed = false  // When true, nothing is drawn and the width is left as is
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    private var viewWidth: Int = 0
    private var itemClickListener: ((String) -> Unit)? = null
    private var isInVisibility = true
    /**
     * A single instance lets removeCallbacks cancel the exact delayed dismiss that was posted.
     */
    private val removeHandlerCallback = Runnable { tipWindow?.dismiss() }

    init {
        // Both colours fall back to the field initialisers' values when the attribute is absent,
        // and the TypedArray is recycled after reading.
        val t = context.obtainStyledAttributes(attrs, R.styleable.SideIndexView, 0, 0)
        normalColor = t.getColor(R.styleable.SideIndexView_sideIndexNormalColor, Color.parseColor("#322F2F"))
        selectedColor = t.getColor(R.styleable.SideIndexView_sideIndexSelectedColor, Color.parseColor("#4169E1"))
        t.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isInVisibility || isCollapsed) return

        if (touching) {
            canvas.drawColor(Color.TRANSPARENT)
        }

        if (items.isEmpty()) return

        val h = height
        val w = width
        // With a height of 520 and 26 letters each slice is 20 px, giving a text size of 14; a
        // width of 15 would cap it at 12.
        val sectionHeight = h.toFloat() / items.size

        var textSize = sectionHeight * 0.7f
        val maxTextSize = w * 0.8f
        if (textSize > maxTextSize) {
            textSize = maxTextSize
        }

        paint.textSize = textSize

        items.forEachIndexed { index, letter ->
            paint.color = if (index == selectedIndex) selectedColor else normalColor
            val xPos = w / 2f
            // The baseline sits at the bottom of each slice, so in that example letter 0 is drawn
            // at y 20.
            val yPos = (index * sectionHeight) + sectionHeight
            canvas.drawText(letter, xPos, yPos, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0) {
            viewWidth = w
            if (!isCollapsed) {
                // In collapsed mode the layout width is left untouched, though viewWidth still
                // records it.
                layoutParams.width = viewWidth
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (items.isEmpty()) return super.onTouchEvent(event)

        val y = event.y
        val itemHeight = height.toFloat() / items.size
        // With 20 px slices, y 110 gives 5, and y 530 gives 26, which is capped to 25. A y more
        // than one slice above the top gives a negative index, which getOrNull turns into no
        // letter.
        val index = ( y / itemHeight).toInt().coerceAtMost(items.size - 1)

        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                // The listener and popup react only when the slice changes, so moving within one
                // letter does nothing new.
                if (selectedIndex != index) {
                    selectedIndex = index
                    items.getOrNull(index)?.let {
                        itemClickListener?.invoke(it)
                        if (it != "#") {
                            // The popup is built once and then reused. Before each show, any pending
                            // callback from an earlier touch is cancelled.
                            removeCallbacks(removeHandlerCallback)
                            // Built on first use at 100 by 130 dp, with 50 sp white text on a grey
                            // background with 8 dp corners; later touches only change its text.
                            if (tipWindow == null) {
                                tipText = TextView(context).apply {
                                    setBackgroundResource(R.drawable.round_bg)
                                    (background as GradientDrawable).apply {
                                        setColor(Color.GRAY)
                                        cornerRadius = TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
                                        ).toInt().toFloat()
                                    }
                                    setTextColor(Color.WHITE)
                                    textSize = 50f
                                    gravity = Gravity.CENTER
                                }
                                tipWindow = PopupWindow(
                                    tipText,
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 100f, context.resources.displayMetrics
                                    ).toInt(),
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 130f, context.resources.displayMetrics
                                    ).toInt()
                                )
                            }
                            tipText!!.text = it
                            // A popup that is already showing is refreshed in place rather than
                            // shown again.
                            if (tipWindow!!.isShowing) {
                                tipWindow!!.update()
                            } else {
                                tipWindow!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
                            }
                        }
                    }
                    invalidate()
                }
                touching = true
                // Returning true on ACTION_DOWN is what lets this view receive the moves and the
                // release that follow.
                return true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                touching = false
                // Clearing the index lets the next touch on the same letter notify the listener
                // again.
                selectedIndex = -1
                // The delay keeps the last letter on screen briefly, and a new touch within it
                // cancels the dismiss.
                postDelayed(removeHandlerCallback, 800)
                invalidate()
                return true
            }
        }

        return true
    }

    /** The letters of the index, top to bottom; set them again with invalidate() to redraw. */
    var data: List<String>
        get() = items
        set(value) {
            items = value
        }

    /** The compact mode of a short letter list, see setCollapsed. */
    var scrollRed: Boolean
        get() = isCollapsed
        set(value) {
            isCollapsed = value
        }

    fun setCollapsed(collapsed: Boolean) {
        // This and scrollRed write the same flag; neither redraws nor changes the width, so the
        // change shows on the next draw.
        isCollapsed = collapsed
    }

    fun setOnItemClickListener(listener: ((String) -> Unit)?) {
        this.itemClickListener = listener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Cached so onDraw skips drawing in any state but VISIBLE.
        isInVisibility = (visibility == VISIBLE)
        invalidate()
    }

    override fun onDetachedFromWindow() {
        // The pending dismiss is dropped and the popup closed so neither outlives the window. The
        // listener is cleared too, so it must be set again after a reattach.
        removeCallbacks(removeHandlerCallback)
        tipWindow?.dismiss()
        super.onDetachedFromWindow()
        itemClickListener = null
    }
}
