/*
 * Converts dp to pixels, adding 0.5 before truncating so that positive values round to the nearest
 * pixel.
 */
package utils

import android.content.Context

object DisplayUtils {
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
