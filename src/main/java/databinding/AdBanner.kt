package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.app.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigationrail.NavigationRailView

/**
 * The views of AdaptiveActivity's layout: the side rail and the bottom bar (one of them is shown),
 * the two panes and, in the detail pane, fragmentContainer.
 */
class AdBanner private constructor(
    val root: LinearLayout,
    val navRail: NavigationRailView,
    val bottomNav: BottomNavigationView,
    val slidingPaneLayout: SlidingPaneLayout,
    val mainContainer: FrameLayout,
    val fragmentContainer: FrameLayout,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AdBanner {
            val root = inflater.inflate(R.layout.activity_adaptive, null, false) as LinearLayout
            return AdBanner(
                root,
                root.findViewById(R.id.nav_rail),
                root.findViewById(R.id.bottom_nav),
                root.findViewById(R.id.sliding_pane),
                root.findViewById(R.id.main_container),
                root.findViewById(R.id.secondary_container),
            )
        }
    }
}
