package app.ui.adaptive

import com.app.ui.AdaptiveActivity

/**
 * Called when the banner area could not be filled: kind 1 hides the banner container again.
 */
internal class ActivityCallback(
    private val activity: AdaptiveActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 1) {
            activity.findViewById<android.view.ViewGroup>(com.app.R.id.ad_view_container)?.let {
                activity.viewModel.hideBanner(it)
            }
        }
    }
}
