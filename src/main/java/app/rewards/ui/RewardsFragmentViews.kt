package app.rewards.ui

import android.view.View
import android.view.ViewTreeObserver
import databinding.FragmentRewardsBinding

/** Runs [action] with the clicked view. */
internal fun View.setOnClickAction(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/**
 * Leaves the rewards screen. It is opened from the settings, so going back lands on the settings
 * screen ([destinationId] names it).
 */
internal fun RewardsFragment.navigateBack(destinationId: Int? = null) {
    navigationManager.navigateBack()
}

/** Shows or hides the scroll-down indicator once the content is laid out. */
internal class ContentLayoutListener(
    private val binding: FragmentRewardsBinding,
    private val fragment: RewardsFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (fragment.view != null) fragment.updateScrollIndicator()
    }
}
