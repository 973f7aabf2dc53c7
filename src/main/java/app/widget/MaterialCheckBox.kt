/*
 * A checkbox that, in init, reads styled attribute index 0 as a button tint and index 1 as a flag
 * for theme-derived colors. When the flag is set and no tint exists at attach time, it builds a
 * four-state ColorStateList from three theme attributes and caches it. setUseMaterialThemeColors
 * switches between that cached list and no tint at all. The cache is only written when empty, so
 * later theme changes do not rebuild it.
 */
package app.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import o6.o_2
import q.D_2

class MaterialCheckBox(context: Context, attrs: AttributeSet?) : D_2(F6.a_2.a(context, attrs, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attrs, 0) {
    companion object {
        @JvmField
        val stateTints = arrayOf(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked)
        )

    }

    @JvmField
    var useMaterialThemeColors = false
    @JvmField
    var materialTintList : ColorStateList? = null

    init{
        val context = getContext()
        val typedArray = o_2.i(context, attrs, U5.a_2.D, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox, intArrayOf())
        // The tint is set only when the attribute is present, so a missing value leaves
        // buttonTintList as it was.
        if (typedArray.hasValue(0)){
            buttonTintList = kotlin.jvm.internal.D_2.n(context, typedArray, 0)
        }
        useMaterialThemeColors = typedArray.getBoolean(1, false)
        // Both values are read before recycle, because the array must not be used after recycling.
        typedArray.recycle()
    }

    private fun getMaterialThemeColorsTintList(): ColorStateList? {
        if (materialTintList == null) {
            val themeColorControl = kotlin.jvm.internal.m_2.C(R.attr.colorControlActivated, this)
            val themeOnSurface = kotlin.jvm.internal.m_2.C(R.attr.colorOnSurface, this)
            val themeColorSurface = kotlin.jvm.internal.m_2.C(R.attr.colorSurface, this)
            // The colors line up by index with stateTints, so a disabled checked box uses the
            // third entry, built with 0.38.
            materialTintList = ColorStateList(
                stateTints, intArrayOf(
                    kotlin.jvm.internal.m_2.S(1.0f, themeColorSurface, themeColorControl),
                    kotlin.jvm.internal.m_2.S(0.54f, themeColorSurface, themeOnSurface),
                    kotlin.jvm.internal.m_2.S(0.38f, themeColorSurface, themeOnSurface),
                    kotlin.jvm.internal.m_2.S(0.38f, themeColorSurface, themeOnSurface)
                )
            )
        }
        return materialTintList
    }

    override fun onAttachedToWindow(){
        super.onAttachedToWindow()
        // An explicit tint from XML or code takes precedence, because theme colors are applied
        // only when buttonTintList is still null.
        if (useMaterialThemeColors && buttonTintList == null) {
            setUseMaterialThemeColors(true)
        }
    }

    /**
     * Passing false clears the tint entirely rather than restoring any tint read from XML.
     */
    fun setUseMaterialThemeColors(enabled: Boolean) {
        useMaterialThemeColors = enabled
        if (useMaterialThemeColors) {
            buttonTintList = getMaterialThemeColorsTintList()
        } else {
            buttonTintList = null
        }
    }

}
