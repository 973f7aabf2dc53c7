/*
 * Reads a text appearance style into fields once, then turns it into a typeface and paint
 * settings. The typeface and loaded fields are shared state: both load methods fill typeface and
 * set loaded, and after that loadTypeface only returns the cached value. applyToPaint sets the
 * font, then the text color and the shadow. If the font resource isn't cached yet, a fallback
 * typeface is applied first and the real font is fetched asynchronously.
 */
package app.typography

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.R
import com.google.android.material.resources.MaterialResources
import fonts.FontCallback
import fonts.FontUtils

class TextAppearance {

	var textColor: ColorStateList?

	val shadowColor: ColorStateList?

	val shadowDx: Float

	val shadowDy: Float

	val shadowRadius: Float

	val textStyle: Int

	val fontFamily: Int

	val fontResId: Int

	val fontFamilyName: String?

	val hasLetterSpacing: Boolean

	val letterSpacing: Float

	@JvmField
	var typeface: Typeface? = null

	/**
	 * In pixels, as getDimension returns.
	 */
	var textSize = 0f

	var loaded = false

	/**
	 * Reads two styleable sets, and each TypedArray is recycled as soon as its values are copied.
	 */
	constructor(context: Context, resId: Int) {
		val a: TypedArray =
			context.obtainStyledAttributes(resId, R.styleable.TextAppearance)

		textSize = a.getDimension(0, 0f)
		textColor =
			MaterialResources.getColorStateList(context,
				a,
				3)

		MaterialResources.getColorStateList(context,
			a,
			4)

		MaterialResources.getColorStateList(context,
			a,
			5)

		textStyle = a.getInt(2, 0)
		// A missing family defaults to 1, which resolveTypeface maps to sans serif.
		fontFamily = a.getInt(1, 1)

		// Index 12 is preferred when set, else 10. The same attribute supplies both the resource
		// id and the name, so a plain family string leaves fontResId at 0.
		val fontFamilyAttr = if (a.hasValue(12)) 12 else 10
		fontResId = a.getResourceId(fontFamilyAttr, 0)
		fontFamilyName = a.getString(fontFamilyAttr)

		a.getBoolean(14, false)
		shadowColor =
			MaterialResources.getColorStateList(context,
				a,
				6)

		shadowDx = a.getFloat(7, 0f)
		shadowDy = a.getFloat(8, 0f)
		shadowRadius = a.getFloat(9, 0f)

		a.recycle()

		val a2: TypedArray =
			context.obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance)

		hasLetterSpacing = a2.hasValue(0)
		letterSpacing = a2.getFloat(0, 0f)

		a2.recycle()
	}

	/**
	 * A named family wins over the generic one, and a typeface that is already set is kept.
	 */
	fun resolveTypeface() {
		if (typeface == null && fontFamilyName != null) {
			typeface = Typeface.create(fontFamilyName, textStyle)
		}
		if (typeface == null) {
			when (fontFamily) {
				1 -> typeface = Typeface.SANS_SERIF
				2 -> typeface = Typeface.SERIF
				3 -> typeface = Typeface.MONOSPACE
				else -> typeface = Typeface.DEFAULT
			}
			typeface = Typeface.create(typeface, textStyle)
		}
	}

	/**
	 * loaded is set even when fetching fails, so a failed font is not retried and the fallback
	 * from resolveTypeface stays.
	 */
	fun loadTypeface(context: Context): Typeface? {
		if (loaded) {
			return typeface
		}
		if (!context.isRestricted()) {
			try {
				typeface = ResourcesCompat.getFont(context, fontResId)
				if (typeface != null) {
					typeface = Typeface.create(typeface, textStyle)
				}
			} catch (e: Exception) {
				// ignored
			}
		}
		resolveTypeface()
		loaded = true
		return typeface
	}

	fun loadTypefaceAsync(
		context: Context,
		callback: FontCallback
	) {
		if (hasFontResource(context)) {
			loadTypeface(context)
		} else {
			resolveTypeface()
		}
		val fontResId: Int = fontResId
		// With no font resource there is nothing to fetch, so the callback gets the resolved
		// typeface at once.
		if (fontResId == 0) {
			loaded = true
		}
		if (loaded) {
			callback.onFontLoaded(typeface, true)
			return
		}

		try {
			ResourcesCompat.getFont(context, fontResId,
				CollectionUtils(this, callback),
				null)
		} catch (e: Resources.NotFoundException) {
			// Failures also mark loaded, reporting 1 for a missing resource and -3 for any other
			// error.
			loaded = true
			callback.onFontFailed(1)
		} catch (e: Exception) {
			loaded = true
			callback.onFontFailed(-3)
		}
	}

	fun hasFontResource(context: Context): Boolean {
		// True only for a font already in the cache, so the synchronous load never has to fetch.
		return fontResId != 0 && ResourcesCompat.getCachedFont(context, fontResId) != null
	}

	fun applyToPaint(
		context: Context,
		paint: TextPaint,
		callback: FontCallback
	) {
		applyFontToPaint(context, paint, callback)

		val textColor = textColor
		paint.color = textColor?.getColorForState(paint.drawableState, textColor.defaultColor)
			?: Color.BLACK

		paint.setShadowLayer(shadowRadius,
			shadowDx,
			shadowDy,
			shadowColor?.getColorForState(paint.drawableState, shadowColor.defaultColor) ?: 0)
	}

	fun applyFontToPaint(
		context: Context,
		textPaint: TextPaint,
		callback: FontCallback
	) {
		if (hasFontResource(context)) {
			applyTypefaceToPaint(context, textPaint, loadTypeface(context))
			return
		}
		resolveTypeface()
		applyTypefaceToPaint(context, textPaint, typeface)

		loadTypefaceAsync(context, DebugUtils(this, context, textPaint, callback))
	}

	fun applyTypefaceToPaint(
		context: Context,
		tp: TextPaint,
		typeface: Typeface?
	) {
		val adjustedTypeface = FontUtils.resolveForConfiguration(context.resources.configuration,
			typeface)
		var paintTypeface = typeface
		if (adjustedTypeface != null) {
			paintTypeface = adjustedTypeface
		}
		tp.typeface = paintTypeface


		// For example, a NORMAL (0) typeface with textStyle BOLD_ITALIC (3) gives need 3, so fake
		// bold and a -0.25 skew; a BOLD typeface gives need 2, skew only.
		val typefaceStyle = paintTypeface!!.style
		// Style bits requested but not provided by the typeface are emulated
		val need = typefaceStyle.inv() and textStyle
		tp.isFakeBoldText = (need and Typeface.BOLD) != 0
		tp.textSkewX = if ((need and Typeface.ITALIC) != 0) -0.25f else 0f

		tp.textSize = textSize
		if (hasLetterSpacing) {
			tp.letterSpacing = letterSpacing
		}
	}
}
