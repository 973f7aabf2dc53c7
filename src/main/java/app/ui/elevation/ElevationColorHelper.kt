/*
 * Tints a background color with the Material elevation overlay. Theme attributes are read once in
 * init. Each call turns the elevation into dp, derives an overlay opacity, and blends the overlay
 * color over the background. Where the opacity is above zero, a faint accent color is also blended
 * on top.
 */
package app.ui.elevation

import android.content.Context
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.google.android.material.R
import com.google.android.material.color.MaterialColors
import com.google.android.material.resources.MaterialAttributes
import kotlin.math.ln1p
import kotlin.math.min

internal class ElevationColorHelper(context: Context) {
  private val elevationEnabled: Boolean

  private val elevationOverlayColor: Int

  private val elevationOverlayAccentColor: Int

  private val colorSurface: Int

  private val density: Float = context.getResources().getDisplayMetrics().density

  fun compositeElevationColor(elevation: Float, backgroundColor: Int): Int {
    // When the theme disables overlays, the input color comes back unchanged.
    if (!elevationEnabled) return backgroundColor
    val overlayOpacity: Float = calculateOverlayOpacity(elevation)
    val backgroundAlpha: Int = Color.alpha(backgroundColor)
    // The blend works on an opaque copy, and the original alpha is restored on return.
    val withOpaqueBackgroundColor: Int = ColorUtils.setAlphaComponent(backgroundColor, 255)
    var compositeColor: Int =
      MaterialColors.layer(withOpaqueBackgroundColor, elevationOverlayColor, overlayOpacity)
    // The accent is applied only for a positive elevation and a non-transparent accent color.
    if (overlayOpacity > 0 && elevationOverlayAccentColor != Color.TRANSPARENT) {
      compositeColor = ColorUtils.compositeColors(
        ColorUtils.setAlphaComponent(elevationOverlayAccentColor, OVERLAY_ACCENT_COLOR_ALPHA),
        compositeColor
      )
    }
    return ColorUtils.setAlphaComponent(compositeColor, backgroundAlpha)
  }

  // opacity grows logarithmically with the elevation in dp, capped at 1
  private fun calculateOverlayOpacity(elevation: Float): Float {
    // A zero or negative density or elevation gives no overlay.
    if (density <= 0 || elevation <= 0) return 0f else {
      val dp = elevation / density
      // For example, 8 px at density 2 is 4 dp: 4.5 × ln(5) ≈ 7.24, plus 2 gives 9.24, so the
      // opacity is about 0.092.
      val opacity: Float = (4.5f * ln1p(dp)) + 2.0f
      return min(opacity / 100, 1f)
    }
  }

  companion object {
    /**
     * 0.02 × 255 = 5.1, which rounds to an alpha of 5.
     */
    private val OVERLAY_ACCENT_COLOR_ALPHA: Int = Math.round(0.02 * 255).toInt()
  }

  init {
    elevationEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false)
    elevationOverlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, Color.TRANSPARENT)
    elevationOverlayAccentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, Color.TRANSPARENT)
    colorSurface = MaterialColors.getColor(context, R.attr.colorSurface, Color.TRANSPARENT)
  }
}
