/*
 * Defines the default bottom-navigation screen: DEFAULT_SCREEN points at MainScreen, which
 * supplies the tab's container, position, title, icon, analytics name and fragment class.
 */
package app.analytics.screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.home.HomeFragment
import app.navigation.AnalyticsEvent
import app.navigation.BottomNavScreen
import com.app.R

/**
 * The main tab, route "explore": HomeFragment, first in the tab bar.
 */
object ScreenRegistry {
    /**
     * JvmField exposes the value to Java callers as a plain static field, with no getter.
     */
    @JvmField
    val DEFAULT_SCREEN: BottomNavScreen = MainScreen
}

data object MainScreen : BottomNavScreen {
    override val containerId: Int get() = R.id.bottom_nav_explore
    override val position: Int get() = 0
    override val titleRes: Int get() = R.string.tab_explore
    override val iconRes: Int get() = R.drawable.ic_tab_explore

    override val analyticsEvent: AnalyticsEvent
        get() = AnalyticsEvent(screenName = "Main")

    override fun fragmentClass(): Class<out Fragment> = HomeFragment::class.java

    /**
     * The home fragment is created with no arguments.
     */
    override fun arguments(): Bundle? = null
}
