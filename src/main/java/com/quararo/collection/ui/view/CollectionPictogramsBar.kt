/*
 * Builds a vertical column of 40 dp rounded icon tiles, one per drawable id given to
 * setPictograms, or a single placeholder icon when the list is empty. Every tile reads the shared
 * callback field, so a click on any tile runs whichever callback setPictograms stored last.
 */
package com.quararo.collection.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import app.ui.elevation.ElevationColorHelper
import app.ui.click.setOnDebouncedClickListener
import com.app.R
import com.google.android.material.color.MaterialColors
import app.data.meta.DrawableResId

class CollectionPictogramsBar(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    private val container: LinearLayout
    private val placeholderView: ShapeableImageView
    private var callback: (() -> Unit)? = null

    init {
        setBackgroundColor(android.graphics.Color.TRANSPARENT)
        val bgContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // dp converts through the display density and truncates; at density 2.75, dp(4) gives
            // 11 px and dp(8) gives 22 px.
            setPadding(dp(4), dp(8), dp(4), dp(8))
        }
        container = bgContainer
        // The placeholder is built once and reused; removeAllViews in setPictograms detaches it,
        // so adding it back later does not meet an existing parent.
        placeholderView = createIconView().apply {
            setImageResource(
                R.drawable.ic_unliked_all_favorite_icon
            )
        }
        bgContainer.addView(placeholderView)
        addView(bgContainer)
    }

    private fun createIconView(): ShapeableImageView {
        return ShapeableImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dp(40), dp(40)).apply {
                setMargins(dp(4), dp(4), dp(4), dp(4))
            }
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(dp(8).toFloat())
                .build()

            isClickable = true
            isFocusable = true
            scaleType = ImageView.ScaleType.CENTER_INSIDE

            val elevation = context.resources.getDimension(com.google.android.material.R.dimen.m3_sys_elevation_level4)
            val colorHelper = ElevationColorHelper(context)
            val tintColor = MaterialColors.getColor(context, R.attr.colorPrimary, 0)

            // Blends colorPrimary into the surface colour for the level-4 elevation;
            // MaterialColors returns 0 when the theme does not resolve colorPrimary.
            val backgroundColor = colorHelper.compositeElevationColor(
                elevation,
                tintColor
            )

            // Create a drawable for this background color
            val backgroundDrawable = ColorDrawable(backgroundColor)

            val ripple = ColorStateList.valueOf(
                ContextCompat.getColor(context, 2131101124)
            )

            // Only the mask's coverage matters for the ripple, so any opaque colour works; the
            // ripple stays within the mask's bounds.
            val mask = ShapeDrawable().apply {
                paint.color = Color.WHITE // Geçerli bir renk olmalı (maskeleme için kullanılır)
            }

            background = RippleDrawable(ripple, backgroundDrawable, mask)

            // Returning false leaves each touch unconsumed, so normal press and click handling
            // still runs.
            setOnTouchListener { _, _ -> false }

            // The lambda reads callback at click time, not when the tile is built, so existing
            // tiles pick up a later callback.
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

    fun setPictograms(pictograms: ArrayList<DrawableResId>, callback: () -> Unit) {
        container.removeAllViews()
        this.callback = callback

        val hasItems = pictograms.isNotEmpty()
        if (hasItems) {
            for (pictogram in pictograms) {
                container.addView(createIconView().apply {
                    setImageResource(pictogram.resId)
                })
            }
        } else {
            // An empty list shows only the placeholder, which also runs the stored callback when
            // clicked.
            container.addView(placeholderView)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }


}
