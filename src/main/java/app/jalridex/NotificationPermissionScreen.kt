/*
 * Dialog screen that shows NotificationPermissionFragment with no arguments and a null width,
 * reported to analytics as "Notification Permission".
 */
package app.jalridex

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.app.R
import app.navigation.DialogScreen
import app.navigation.AnalyticsEvent
import app.ui.prompts.NotificationPermissionFragment
import kotlin.reflect.KClass

data object NotificationPermissionScreen :
    DialogScreen {

    /**
     * The result the dialog hands back is a Boolean.
     */
    val resultClass: KClass<Boolean> = Boolean::class

    override fun fragmentClass(): Class<out Fragment> = NotificationPermissionFragment::class.java

    override val width: Float? = null

    /**
     * Reuses the settings title string; isEnabled is fixed at true.
     */
    val titleResId: Int? = R.string.settings
    val isEnabled: Boolean
        get() = true

    override fun arguments(): Bundle?
        = null

    override val analyticsEvent: AnalyticsEvent get() {
        return AnalyticsEvent("Notification Permission")
    }
}
