/*
 * Lets an action go ahead after either a valid purchase or a rewarded ad. It disables three
 * buttons, then sends UiEvent at once if refreshPurchases returns true. Otherwise it sends
 * AdLoading and requests a rewarded ad, mapping failure to AdFailed and success to UiEvent.
 */
package app.collections2

import java.lang.ref.WeakReference
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import rewards.AdRequest2
import rewards.RewardFailed
import rewards.RewardSuccess

class PreferenceCheckCollector(private val fragment: CollectionFragment) {

    suspend fun check() {
        val binding = fragment.binding
        // The buttons are not re-enabled here; that is left to whatever handles the events sent
        // below.
        binding.actionButton.isEnabled = false
        binding.footerButton.isEnabled = false
        binding.secondaryButton.isEnabled = false

        if (fragment.preferencesHelper.refreshPurchases()) {
            // Proceed directly if purchases are valid
            fragment.viewModel.onEvent(UiEvent)
        } else {
            // Show rewarded ad if purchase not valid
            fragment.viewModel.onEvent(AdLoading)

            // The ad request is launched with the fragment's exception handler, so check returns
            // without waiting and the request is cancelled if the view is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch(
                fragment.exceptionHandler,
                block = {
                    when (val result = fragment.adsManager.obtainRewardedAd(
                            WeakReference(fragment.requireActivity()),
                            AdRequest2.SearchByImageServiceV2
                        )
                    ) {
                        is RewardFailed -> fragment.viewModel.onEvent(AdFailed(result.message))
                        is RewardSuccess -> fragment.viewModel.onEvent(UiEvent)
                    }
                }
            )
        }
    }
}
