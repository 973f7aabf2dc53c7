package app.collections2

import java.lang.ref.WeakReference
import launchers.FlowCollector2
import rewards.AdRequest2
import rewards.RewardFailed
import rewards.RewardSuccess

class PreferenceCheckCollector(private val fragment: CollectionFragment) {

    suspend fun check() {
        val binding = fragment.binding
        // The three buttons are disabled here and never re-enabled in this method.
        binding.searchButton.isEnabled = false
        binding.photoButton.isEnabled = false
        binding.galleryButton.isEnabled = false

        // Valid purchases skip the rewarded ad and send UiEvent directly.
        if (fragment.preferencesHelper.refreshPurchases()) {
            // Proceed directly if purchases are valid
            fragment.viewModel.onEvent(UiEvent)
        } else {
            // Show rewarded ad if purchase not valid
            fragment.viewModel.onEvent(AdLoading)

            FlowCollector2.launchWithHandler(
                fragment.viewLifecycleOwner,
                fragment.exceptionHandler,
                {
                    // Either ad outcome goes to the view model; a failure carries its message.
                    when (val result = fragment.adsManager.obtainRewardedAd(
                            WeakReference(fragment.requireActivity()),
                            AdRequest2.SearchByImageServiceV2
                        )
                    ) {
                        is RewardFailed -> fragment.viewModel.onEvent(AdFailed(result.message))
                        is RewardSuccess -> fragment.viewModel.onEvent(UiEvent)
                    }
                },
                1
            )
        }
    }
}
