package settings.screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.navigation.AnalyticsEvent
import app.navigation.BottomNavScreen
import app.settings.SettingsFragment
import com.app.R

/**
 * The settings tab, route "settings": the preference list, last in the tab bar (after explore 0,
 * questions 1, search 2 and recognition 3). It takes no arguments.
 */
data object SettingsScreen : BottomNavScreen {
    override val containerId: Int get() = R.id.bottom_nav_settings
    override val position: Int get() = 4
    override val titleRes: Int get() = R.string.tab_settings
    override val iconRes: Int get() = R.drawable.ic_tab_settings

    override val analyticsEvent: AnalyticsEvent
        get() = AnalyticsEvent(screenName = "Settings")

    override fun fragmentClass(): Class<out Fragment> = SettingsFragment::class.java

    override fun arguments(): Bundle? = null
}
