package secondtab

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.flow.bool.QaFragment
import app.navigation.AnalyticsEvent
import app.navigation.BottomNavScreen
import app.util.BundleBuilder
import com.app.R

/**
 * The questions-and-answers tab, route "qa_service": the saved questions list. With startQa the
 * list opens the ask screen at once.
 */
data class SecondTabScreen(val startQa: Boolean) : BottomNavScreen {
    override val containerId: Int get() = R.id.bottom_nav_qa
    override val position: Int get() = 1
    override val titleRes: Int get() = R.string.tab_qa
    override val iconRes: Int get() = R.drawable.ic_tab_qa

    override val analyticsEvent: AnalyticsEvent
        get() = AnalyticsEvent(screenName = "Questions List")

    override fun fragmentClass(): Class<out Fragment> = QaFragment::class.java

    override fun arguments(): Bundle? {
        val builder = BundleBuilder(1)
        builder.put(startQa, "start_qa")
        return builder.build()
    }
}
