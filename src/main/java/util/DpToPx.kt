package util

import android.content.Context
import kotlin.math.roundToInt

/**
 * dp converted to pixels with the display density, rounded: 60 dp at density 2.0 gives 120 px.
 */
fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()
