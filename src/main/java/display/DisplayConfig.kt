package display

import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.app.R
import com.app.ui.AdaptiveActivity
import kotlinx.coroutines.awaitCancellation

/**
 * The window insets (WindowInsetsCompat.Type mask) the expanded banner area keeps clear of.
 */
class DisplayConfig(val insetTypes: Int)

/**
 * Pads the banner area by the insets of config while the calling job runs; the padding listener
 * is removed when the job is cancelled.
 */
suspend fun applyDisplayConfig(activity: AdaptiveActivity, config: DisplayConfig) {
    val container = activity.findViewById<ViewGroup>(R.id.ad_view_container) ?: return
    ViewCompat.setOnApplyWindowInsetsListener(container) { view, insets ->
        val bars = insets.getInsets(config.insetTypes)
        view.setPadding(bars.left, 0, bars.right, bars.bottom)
        insets
    }
    ViewCompat.requestApplyInsets(container)
    try {
        awaitCancellation()
    } finally {
        ViewCompat.setOnApplyWindowInsetsListener(container, null)
    }
}
