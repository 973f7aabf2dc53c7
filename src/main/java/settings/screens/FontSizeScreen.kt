/*
 * Describes the navigation target for the font-size dialog. It opens FontSizeFragment as a dialog
 * that is not full screen, has no theme override and sets no width. The current, minimum and
 * maximum values from FontSizeParams go into the fragment's argument Bundle. An analytics view
 * event is built each time the event is read.
 */
package settings.screens

import android.os.Bundle
import app.flow.number.FontSizeFragment
import app.navigation.DialogScreen
import app.navigation.NavigationScreen
import app.navigation.AnalyticsEvent
import app.util.BundleBuilder

data class FontSizeScreen(private val params: FontSizeParams) : NavigationScreen, DialogScreen {

    override val width: Float? = null
    val paramType = Int::class

    // Analytics event describing this screen, built anew on every access
    override val analyticsEvent: AnalyticsEvent
        get() {
            val builder = BundleBuilder(17)
            // BundleBuilder.put takes the value first and the key second. Here the category string
            // goes under "item_category".
            builder.put("settings_font_size", "item_category")
            return AnalyticsEvent("Font size", "view_item", builder.bundle as Bundle)
        }

    override fun isFullScreen() = false

    override fun themeResId(): Int? = null

    override fun arguments(): Bundle {
        val builder = BundleBuilder(17)
        // Keys must match what FontSizeFragment reads. All three values are put under separate
        // keys, and the builder's bundle is returned cast to Bundle.
        builder.put(params.current, "current_value")
        builder.put(params.min, "min_value")
        builder.put(params.max, "max_value")
        return builder.bundle as Bundle
    }

    override fun fragmentClass() = FontSizeFragment::class.java
}
