/*
 * Sets up the banner container for a destination. The container is hidden, left alone, sized and
 * loaded, or given a display config, depending on the destination and on the screen height. Only
 * one display-config job is kept on the activity at a time.
 */
package app.ui.adaptive

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.app.R
import com.app.ui.AdaptiveActivity
import display.DisplayConfig
import display.applyDisplayConfig
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import layout.HeightClass
import layout.NetworkLayoutMode
import util.dpToPx

internal suspend fun configureContainer(
    activity: AdaptiveActivity,
    destination: RowItem
) {
    // If the layout has no container with this id, the whole function does nothing.
    activity.findViewById<ViewGroup>(R.id.ad_view_container)?.let {
        val listener = ActivityCallback(activity, 1)
        when (destination) {
            HttpResponseStatus -> {
                activity.viewModel.hideBanner(it)
            }

            EmptyRowItem -> Unit

            EditorViewModel -> {
                // Height in dp is pixels divided by density; for example, 1920 px at density 2.0
                // gives 960 dp, which is LARGE_HEIGHT, and 1100 px at 2.0 gives 550 dp, which is
                // SMALL_HEIGHT.
                val heightDp = activity.resources.displayMetrics.run {
                    heightPixels / density
                }
                // classify the screen by its height in dp
                val heightClass = when {
                    heightDp >= 900f -> HeightClass.LARGE_HEIGHT
                    heightDp >= 600f -> HeightClass.MEDIUM_HEIGHT
                    else -> HeightClass.SMALL_HEIGHT
                }
                when (heightClass) {
                    HeightClass.LARGE_HEIGHT,
                    HeightClass.MEDIUM_HEIGHT -> {
                        // This value becomes the container's height, not its padding: 60 dp in
                        // single-pane bottom-nav mode and 90 dp in every other layout mode.
                        val newPadding = when (activity.layoutMode) {
                            NetworkLayoutMode.SINGLE_PANE_BOTTOM_NAV -> activity.dpToPx(60)
                            else -> activity.dpToPx(90)
                        }
                        it.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            newPadding
                        )
                        activity.viewModel.loadContent(WeakReference(activity), it, listener)
                    }

                    HeightClass.SMALL_HEIGHT -> {
                        activity.viewModel.hideBanner(it)
                    }
                }
            }

            ExpandedRowItem -> {
                val config = DisplayConfig(6)
                // The previous job is cancelled first so that an earlier display-config run cannot
                // go on alongside the new one.
                activity.containerJob?.cancel()
                activity.containerJob = activity.lifecycleScope.launch {
                    applyDisplayConfig(activity, config)
                }
            }
        }
    }
}
