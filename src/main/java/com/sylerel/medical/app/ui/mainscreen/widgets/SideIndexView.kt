/*
 * Draws a vertical strip of index labels, giving each an equal slice of the view's height, and
 * turns touches on it into selections. dispatchTouchEvent maps the touch's y to a slot. Each time
 * the slot changes, updateSelection passes that label to the click listener and shows a centered
 * popup with it, except for "#". On lift or cancel the selection clears, hidePopupRunnable is
 * posted after 800 ms, and onDraw repaints the labels with the selected one in colorSelected.
 */
package com.sylerel.medical.app.ui.mainscreen.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.graphics.toColorInt
import com.sylerel.medical.app.R
import common.DelayedTask
import utils.DisplayUtils

class SideIndexView : View {
    private val colorNormal: Int
    private val colorSelected: Int

    /**
     * Colors come from the SideIndexView styleable with fallbacks, and the TypedArray must be
     * recycled once read.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.SideIndexView
        )
        // default color #322F2F
        colorNormal = a.getColor(R.styleable.SideIndexView_sideIndexNormalColor, "#322F2F".toColorInt())
        // default color #4169E1
        colorSelected =
            a.getColor(R.styleable.SideIndexView_sideIndexSelectedColor, "#4169E1".toColorInt())
        a.recycle()
    }

    /**
     * -1 means no slot is selected; it is reset on lift so the same slot fires again on the next
     * touch.
     */
    private var selectedIndex = -1
    private val paint = Paint()
    private var indexList: Array<String>? = null
    private var isTouchActive = false
    private var onItemClickListener: ((String) -> Unit)? = null
    private val handler = Handler()
    private var popupTextView: TextView? = null
    private var popupWindow: PopupWindow? = null
    private val hidePopupRunnable = DelayedTask(this, 7)

    fun setOnItemClickListener(listener: (String) -> Unit) {
        onItemClickListener = listener
    }

    fun setIndexList(list: Array<String>) {
        // Cloned so later edits to the caller's array don't change the labels; nothing is
        // invalidated, so a new list appears on the next redraw.
        indexList = list.clone()
    }

    private fun updateSelection(position: Int) {
        // Without a listener nothing happens, not even the popup; the !! calls hold because
        // dispatchTouchEvent only calls this for a non-empty list and an in-range position.
        val listener = onItemClickListener ?: return
        listener.invoke(
            indexList!![position]
        )

        val selectedItem = indexList!![position]
        // "#" is still sent to the listener but gets no popup.
        if (selectedItem != "#") {
            handler.removeCallbacks(hidePopupRunnable)
            // The popup and its 100 by 130 dp TextView are built once and reused for later
            // selections.
            if (popupWindow == null) {

                popupTextView = TextView(context).apply {
                    setBackgroundResource(R.drawable.bg_side_index_popup_text_view)
                    (background as GradientDrawable).setColor(Color.GRAY)
                    setTextColor(Color.WHITE)
                    textSize = 50f
                    gravity = Gravity.CENTER
                }
                popupWindow = PopupWindow(
                    popupTextView, DisplayUtils.dpToPx(100, context),
                    DisplayUtils.dpToPx(130, context)
                )
            }
            popupTextView!!.text = selectedItem


            // A popup already on screen is updated in place instead of being shown again.
            if (popupWindow!!.isShowing) {
                popupWindow!!.update()
            } else {
                popupWindow!!.showAtLocation(
                    this.rootView, Gravity.CENTER,
                    0, 0
                )
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y
        val oldSelectedIndex = selectedIndex
        val height = height

        indexList?.takeIf { it.isNotEmpty() }?.let { items ->
            val newPosition = (y / (height / items.size)).toInt()
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    isTouchActive = true
                    // Only a change to an in-range slot calls updateSelection, so moving inside
                    // one cell doesn't notify the listener repeatedly.
                    if (oldSelectedIndex != newPosition && newPosition >= 0 && newPosition < items.size) {
                        updateSelection(newPosition)
                        selectedIndex = newPosition
                        invalidate()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (oldSelectedIndex != newPosition && newPosition >= 0 && newPosition < items.size) {
                        updateSelection(newPosition)
                        selectedIndex = newPosition
                        invalidate()
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTouchActive = false
                    selectedIndex = -1
                    handler.postDelayed(hidePopupRunnable, 800)
                    invalidate()
                }
            }
        }
        // Every event is consumed, even with no list, and super is not called, so the onTouchEvent
        // override is not reached through this dispatch.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isTouchActive) {
            canvas.drawColor(Color.TRANSPARENT)
        }
        indexList?.takeIf { it.isNotEmpty() }?.let { items ->

            val availableHeight = height
            val availableWidth = width

            val cellHeight = availableHeight / items.size
            // Desired text size based on the available space
            var textSize: Double = 0.7 * cellHeight.toDouble()
            val maxTextSize: Double = 0.8 * availableWidth.toDouble()
            if (textSize > maxTextSize) {
                textSize = maxTextSize
            }
            // The paint is reset before and after each label so color and bold settings never
            // carry over to the next one.
            paint.reset()
            items.forEachIndexed { idx, item ->
                paint.textSize = textSize.toInt().toFloat()
                val xPos = availableWidth / 2f - paint.measureText(item) / 2f
                // The baseline sits at the bottom of each cell, so with 20 px cells label 0 draws
                // at y 20.
                val yPos = (cellHeight * idx) + cellHeight.toFloat()
                paint.color = if (idx == selectedIndex) colorSelected
                else colorNormal
                paint.textSize = textSize.toInt().toFloat()
                paint.isFakeBoldText = true
                paint.isAntiAlias = true
                canvas.drawText(item, xPos, yPos, paint)
                paint.reset()
            }
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(hidePopupRunnable)
        // Dismissing on detach keeps the popup from staying on screen after the view is gone.
        popupWindow?.dismiss()
        super.onDetachedFromWindow()
    }

    companion object {
        const val DEFAULT_FLAG = 0


    }
}
