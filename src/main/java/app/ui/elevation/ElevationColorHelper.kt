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

  private val surfaceColor: Int

  private val overlayColor: Int

  private val accentColor: Int

  /**
   * Pixels per dp, used to turn elevation into dp.
   */
  private val density: Float = context.getResources().getDisplayMetrics().density

  fun compositeElevationColor(elevation: Float, backgroundColor: Int): Int {
    if (!elevationEnabled) return backgroundColor
    val overlayOpacity: Float = calculateOverlayOpacity(elevation)
    val backgroundAlpha: Int = Color.alpha(backgroundColor)
    // Blending uses an opaque background; the original alpha is restored on return.
    val withOpaqueBackgroundColor: Int = ColorUtils.setAlphaComponent(backgroundColor, 255)
    var compositeColor: Int =
      MaterialColors.layer(withOpaqueBackgroundColor, surfaceColor, overlayOpacity)
    // The second layer is added only for a positive opacity and a nonzero color.
    if (overlayOpacity > 0 && overlayColor != 0) {
      compositeColor = ColorUtils.compositeColors(
        ColorUtils.setAlphaComponent(overlayColor, MAX_OVERLAY_ELEVATION),
        compositeColor
      )
    }
    return ColorUtils.setAlphaComponent(compositeColor, backgroundAlpha)
  }

  // opacity grows logarithmically with the elevation in dp, capped at 1
  private fun calculateOverlayOpacity(elevation: Float): Float {
    // Returns 0 for a non-positive density, which also avoids dividing by zero.
    if (density <= 0 || elevation <= 0) return 0f else {
      val dp = elevation / density
      // For example, 8 px at density 2 is 4 dp: 4.5 × ln(5) + 2 ≈ 9.24, giving 0.092.
      val opacity: Float = (4.5f * ln1p(dp)) + 2.0f
      return min(opacity / 100, 1f)
    }
  }

  companion object {
    /**
     * 0.02 × 255 = 5.1, rounded to 5.
     */
    private val MAX_OVERLAY_ELEVATION: Int = Math.round(0.02 * 255).toInt()
  }

  init {
    elevationEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false)
    surfaceColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0)
    overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0)
    accentColor = MaterialColors.getColor(context, R.attr.colorSurface, 0)
  }
}
