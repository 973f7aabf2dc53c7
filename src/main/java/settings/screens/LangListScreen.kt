/*
 * Describes the navigation target for the language picker dialog backed by LanguageFragment. The
 * dialog is not full screen, has no theme override and uses width 0.95f. Only the current language
 * code is passed in the argument Bundle. Analytics reports the screen as "Lang select" with
 * category "settings_lang_select".
 */
package settings.screens

import android.os.Bundle
import app.language2.LanguageFragment
import app.navigation.DialogScreen
import app.navigation.NavigationScreen
import app.navigation.AnalyticsEvent
import app.util.BundleBuilder

data class LangListScreen(private val params: LangParams) : NavigationScreen, DialogScreen {

    /**
     * Width is a fraction, 0.95f, not pixels.
     */
    override val width = 0.95f
    val paramType = String::class

    // Analytics event describing this screen, built anew on every access
    override val analyticsEvent: AnalyticsEvent
        get() {
            val builder = BundleBuilder(17)
            builder.put("settings_lang_select", "item_category")
            return AnalyticsEvent("Lang select", "view_item", builder.bundle as Bundle)
        }

    override fun isFullScreen() = false

    override fun themeResId(): Int? = null

    override fun arguments(): Bundle {
        val builder = BundleBuilder(17)
        // The key "current_lang_code" must match what LanguageFragment reads.
        builder.put(params.currentLangCode, "current_lang_code")
        return builder.bundle as Bundle
    }

    override fun fragmentClass() = LanguageFragment::class.java
}
