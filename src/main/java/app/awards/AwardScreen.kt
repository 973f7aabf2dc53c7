/*
 * Gives navigation one shared description of the rewards screen: its analytics screen name, the
 * fragment class to show, and the arguments to open it with.
 */
package app.awards

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.navigation.ActivityScreen
import app.navigation.AnalyticsEvent
import app.navigation.NavigationScreen
import app.rewards.ui.RewardsFragment

/** The rewards (points) screen, opened from the settings. */
object AwardScreen : NavigationScreen, ActivityScreen {
    /**
     * A getter, so each read builds a new AnalyticsEvent instead of returning one stored instance.
     */
    override val analyticsEvent: AnalyticsEvent
        get() = AnalyticsEvent(screenName = "Awards")

    override fun fragmentClass(): Class<out Fragment> = RewardsFragment::class.java

    override fun arguments(): Bundle? = null
}
