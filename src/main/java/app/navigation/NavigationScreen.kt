package app.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A screen the navigation can open: the fragment class to build, the arguments it gets and the
 * analytics event logged when it is shown. The fragment class needs a public no-argument
 * constructor.
 */
interface NavigationScreen {
    val analyticsEvent: AnalyticsEvent

    fun fragmentClass(): Class<out Fragment>

    fun arguments(): Bundle?
}
