/*
 * Reports a rewarded-ad success for the request's placement through the view model's event
 * tracker.
 */
package app.ads2

import rewards.AdRequest2

class ApplyResultCoroutine(
    private val viewModel: AdsManager,
    private val callback: AdRequest2,
) {
    suspend fun run() {
        Ic.s_2.s(viewModel.eventTracker.events)
            .logRewardedAdsSuccess(callback.placement)
    }
}
