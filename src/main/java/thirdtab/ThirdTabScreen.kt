package thirdtab

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.navigation.AnalyticsEvent
import app.navigation.BottomNavScreen
import app.search.ui.SearchFragment
import com.app.R

/**
 * The search tab, route "search". The search screen takes no arguments; startSearch only tells
 * two tab entries apart.
 */
data class ThirdTabScreen(val startSearch: Boolean) : BottomNavScreen {
    override val containerId: Int get() = R.id.bottom_nav_search
    override val position: Int get() = 2
    override val titleRes: Int get() = R.string.tab_search
    override val iconRes: Int get() = R.drawable.ic_tab_search

    override val analyticsEvent: AnalyticsEvent
        get() = AnalyticsEvent(screenName = "Search")

    override fun fragmentClass(): Class<out Fragment> = SearchFragment::class.java

    override fun arguments(): Bundle? = null
}
