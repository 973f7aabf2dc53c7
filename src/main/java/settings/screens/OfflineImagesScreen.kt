/*
 * Describes the navigation target for the offline-images dialog shown through
 * OfflineImagesFragment. The dialog is not full screen, has no theme override and uses width
 * 0.95f. It passes the current language code and the checkbox's first state in the argument
 * Bundle. Its analytics event reuses the "Lang select" name but uses the "settings_offline_image"
 * category.
 */
package settings.screens

import android.os.Bundle
import app.navigation.DialogScreen
import app.navigation.NavigationScreen
import app.navigation.AnalyticsEvent
import app.dialog3.OfflineImagesFragment
import app.util.BundleBuilder

data class OfflineImagesScreen(private val params: OfflineImagesParams) : NavigationScreen,
    DialogScreen {

    /**
     * Width is a fraction, 0.95f, the same as the language picker.
     */
    override val width = 0.95f
    val paramType = Boolean::class

    // Analytics event describing this screen, built anew on every access
    override val analyticsEvent: AnalyticsEvent
        get() {
            val builder = BundleBuilder(17)
            builder.put("settings_offline_image", "item_category")
            return AnalyticsEvent("Lang select", "view_item", builder.bundle as Bundle)
        }

    override fun isFullScreen() = false

    override fun themeResId(): Int? = null

    override fun arguments(): Bundle {
        val builder = BundleBuilder(17)
        builder.put(params.currentLangCode, "current_lang_code")
        // Passes the starting state of the checkbox. The key "init_is_checked" must match what
        // OfflineImagesFragment reads.
        builder.put(params.initIsChecked, "init_is_checked")
        return builder.bundle as Bundle
    }

    override fun fragmentClass() = OfflineImagesFragment::class.java
}
