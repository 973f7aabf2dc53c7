/*
 * Builds a MaterialButton's background as a RippleDrawable whose content is an InsetDrawable
 * around a two-layer LayerDrawable of shaped drawables, with a third shaped drawable as the mask.
 * rebuildBackground reads the public fields to create and install a fresh tree, and
 * applyShapeModel, updateStroke and updateInsets push later changes into it. The getters find
 * layers by index, so they depend on the layout rebuildBackground creates and return null before
 * it runs.
 */
package app.button.shape

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import com.google.android.material.button.MaterialButton
import ripple.RippleColors
import shapes.ShapeAware
import shapes.ShapeModel
import shapes.ShapedDrawable

internal class ButtonBackgroundHelper(
    private val button: MaterialButton,
    var shapeModel: ShapeModel,
) {
    var insetLeft = 0
    var insetRight = 0
    var insetTop = 0
    var insetBottom = 0
    var strokeWidth = 0
    var cornerRadius = 0
    var tintMode: PorterDuff.Mode? = null
    var tintList: ColorStateList? = null
    var strokeColor: ColorStateList? = null
    var rippleColor: ColorStateList? = null
    var rippleMask: ShapedDrawable? = null
    var checked: Boolean = false
    var rippleDrawable: RippleDrawable? = null
    var alpha = 0
    var useThemeRipple: Boolean = false
    var isBuilt: Boolean = false
    var dirty: Boolean = false
    var enabled: Boolean = true

    /**
     * RippleDrawable keeps its content at index 0 and the mask at index 1, so after
     * rebuildBackground this returns the mask.
     */
    fun getLayerShape(): ShapeAware? {
        val rd = rippleDrawable ?: return null
        return if (rd.numberOfLayers > 1) {
            if (rd.numberOfLayers > 2) {
                rd.getDrawable(2) as ShapeAware
            } else {
                rd.getDrawable(1) as ShapeAware
            }
        } else null
    }

    /**
     * inner true gives layer 0 of the LayerDrawable, the transparent stroke layer; false gives
     * layer 1, the tinted main background.
     */
    fun getBackgroundShape(inner: Boolean): ShapedDrawable? {
        val rd = rippleDrawable ?: return null
        if (rd.numberOfLayers <= 0) return null
        val insetDrawable = rd.getDrawable(0) as InsetDrawable
        val layerDrawable = insetDrawable.drawable as LayerDrawable
        return layerDrawable.getDrawable(if (!inner) 1 else 0) as ShapedDrawable
    }

    fun applyShapeModel(model: ShapeModel) {
        shapeModel = model
        getBackgroundShape(false)?.setShapeAppearanceModel(model)
        getBackgroundShape(true)?.setShapeAppearanceModel(model)
        getLayerShape()?.setShapeAppearanceModel(model)
    }

    fun updateInsets(top: Int, bottom: Int) {
        val startPad = button.paddingStart
        val topPad = button.paddingTop
        val endPad = button.paddingEnd
        val bottomPad = button.paddingBottom
        // The old insets are kept so the padding shifts by the difference: with top padding 10 and
        // insetTop going from 0 to 6, the top padding becomes 16.
        val prevTop = insetTop
        val prevBottom = insetBottom
        insetBottom = bottom
        insetTop = top
        // Rebuilds only while isBuilt is false; otherwise the new insets wait for the next
        // rebuildBackground.
        if (!isBuilt) {
            rebuildBackground()
        }
        button.setPaddingRelative(
            startPad,
            topPad + top - prevTop,
            endPad,
            bottomPad + bottom - prevBottom,
        )
    }

    fun rebuildBackground() {
        val mainBg = ShapedDrawable(shapeModel)
        mainBg.attachContext(button.context)
        mainBg.setTintList(tintList)
        tintMode?.let { mainBg.setTintMode(it) }
        val sw = strokeWidth
        val sc = strokeColor
        mainBg.setStrokeWidth(sw.toFloat())
        mainBg.setStrokeColor(sc)

        val topLayer = ShapedDrawable(shapeModel)
        // A fill tint of 0 leaves only this layer's stroke visible; the stroke color comes from
        // m_2.C when useThemeRipple is set, and is 0 otherwise.
        topLayer.setTint(0)
        val rs = strokeWidth
        val color = if (useThemeRipple) kotlin.jvm.internal.m_2.C(R.attr.colorControlHighlight, button) else 0
        topLayer.setStrokeWidth(rs.toFloat())
        topLayer.setStrokeColor(ColorStateList.valueOf(color))

        // The mask shares shapeModel so the ripple is clipped to the background's outline.
        rippleMask = ShapedDrawable(shapeModel).apply { setTint(-1) }

        val rippleCS = RippleColors.convert(rippleColor)
        val layers = LayerDrawable(arrayOf(topLayer, mainBg))
        val inset = InsetDrawable(layers, insetLeft, insetTop, insetRight, insetBottom)
        rippleDrawable = RippleDrawable(rippleCS, inset, rippleMask)
        button.setInternalBackground(rippleDrawable)
        // The new main layer gets alpha and the button's current drawable state so it matches the
        // button immediately.
        getBackgroundShape(false)?.let { bg ->
            bg.applyAlpha(alpha)
            bg.setState(button.drawableState)
        }
    }

    fun updateStroke() {
        // Updates the strokes in place, and does nothing before the first rebuild.
        val bg = getBackgroundShape(false)
        val topLayer = getBackgroundShape(true)
        bg?.let {
            val rs = strokeWidth
            val sc = strokeColor
            it.setStrokeWidth(rs.toFloat())
            it.setStrokeColor(sc)
            topLayer?.let { tl ->
                val trs = strokeWidth
                val tcolor = if (useThemeRipple) kotlin.jvm.internal.m_2.C(R.attr.colorControlHighlight, button) else 0
                tl.setStrokeWidth(trs.toFloat())
                tl.setStrokeColor(ColorStateList.valueOf(tcolor))
            }
        }
    }
}
