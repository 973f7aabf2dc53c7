/*
 * Shows a horizontally scrolling row of items, each a 48 dp rounded icon over a one-line label,
 * built from label and drawable-id pairs. setPictograms replaces the row and stores one callback
 * that every item, the placeholder included, runs when clicked. The placeholder, labelled with the
 * waiting_items string, is built once in init and ends the row whether or not there are
 * categories. Detaching clears the callback, so clicks do nothing until setPictograms runs again.
 */
package com.quararo.collection.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textview.MaterialTextView
import app.ui.elevation.ElevationColorHelper
import app.ui.click.setOnDebouncedClickListener
import com.app.R
import com.google.android.material.color.MaterialColors
import app.data.meta.DrawableResId

class CollectionPictogramsBarHorizontal(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    private val container: LinearLayout
    private val placeholderItem: LinearLayout
    private var callback: (() -> Unit)? = null

    init {
        setBackgroundColor(android.graphics.Color.TRANSPARENT)
        // The scrollbar is hidden and overscroll glow is off; the row scrolls only when its width
        // exceeds this view's.
        val hScroll = HorizontalScrollView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            isHorizontalScrollBarEnabled = false
            overScrollMode = OVER_SCROLL_NEVER
        }

        val bgContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setPadding(dp(4), dp(8), dp(4), dp(8))
        }
        container = bgContainer

        placeholderItem = createItem(
            R.drawable.ic_unliked_all_favorite_icon,
            context.getString(R.string.waiting_items)
        )
        container.addView(placeholderItem)
        // HorizontalScrollView takes a single child, so every item lives inside container.
        hScroll.addView(container)
        addView(hScroll)
    }

    private fun createItem(iconRes: Int, label: String): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams =
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    // Each item has 8 dp on both sides, so neighbours sit 16 dp apart.
                    marginStart = dp(8)
                    marginEnd = dp(8)
                }
            gravity = Gravity.CENTER

            // Create shapeable icon view
            val iconView = ShapeableImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(dp(48), dp(48))
                shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setAllCornerSizes(dp(12).toFloat())
                    .build()
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageResource(iconRes)

                // The fill is colorPrimary composited for the level-4 elevation, computed anew for
                // each item.
                val shapeDrawable = MaterialShapeDrawable().apply {
                    val colorHelper = ElevationColorHelper(context)
                    val elevation = context.resources.getDimension(com.google.android.material.R.dimen.m3_sys_elevation_level4)
                    val overlayColor =
                        colorHelper.compositeElevationColor(
                            elevation,
                            MaterialColors.getColor(context, R.attr.colorPrimary, 0)
                        )
                    fillColor =
                        ColorStateList.valueOf(overlayColor)
                    strokeWidth = dp(1).toFloat()
                }

                val ripple = ColorStateList.valueOf(
                    MaterialColors.getColor(context, R.attr.colorControlHighlight, Color.GRAY)
                )
                // With a null mask, the ripple is confined to what the shape drawable draws.
                background = RippleDrawable(ripple, shapeDrawable, null)
            }

            val labelView = MaterialTextView(context, null).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = dp(4)
                }
                text = label
                setTextAppearance(2131952239)
                gravity = Gravity.CENTER
                maxLines = 1
                // Long labels stay on one line and are cut with an ellipsis at the end.
                ellipsize = TextUtils.TruncateAt.END
            }

            setOnTouchListener { _, _ -> false }

            addView(iconView)
            addView(labelView)

            // The listener sits on the whole column, so tapping icon or label runs the callback
            // current at click time.
            setOnDebouncedClickListener {
                callback?.invoke()
            }
        }
    }

    private fun dp(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    fun setPictograms(
        categories: ArrayList<Pair<String, DrawableResId>>,
        callback: () -> Unit
    ) {
        container.removeAllViews()
        this.callback = callback

        val hasItems = categories.isNotEmpty()
        if (hasItems) {
            for (category in categories) {
                container.addView(
                    createItem(
                        category.second.resId,
                        category.first
                    )
                )
            }
            // With categories present the placeholder follows them, so two pairs produce three
            // children: two items, then the placeholder.
            container.addView(placeholderItem)
        } else {
            container.addView(placeholderItem)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Items left in the row do nothing when clicked until setPictograms supplies a new
        // callback.
        callback = null
    }
}
