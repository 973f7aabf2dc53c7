package app.query

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

/**
 * The colour the theme gives the attribute [attr], as a CSS colour "#rrggbb" (the article page's
 * style takes the app's colours).
 */
fun Context.ThemeResolver(attr: Int): String {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    val color = if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
    return "#" + Integer.toHexString(color and 0x00ffffff).padStart(6, '0')
}
