/*
 * Maps each consent state to launchConsentUpdate. The flag is true only for Obtained or
 * NotRequired, and false for Denied, Required and Unknown.
 */
package app.ads2

import app.ads2.ConsentManager2.ConsentState
import kotlinx.coroutines.flow.collectLatest

internal class StateObserver(private val viewModel: ConsentManager2) {
    suspend fun observe() {
        // collectLatest cancels handling of an older state if a newer one arrives first.
        viewModel.consentState.collectLatest { state ->
            when (state) {
                ConsentState.Obtained, ConsentState.NotRequired -> viewModel.launchConsentUpdate(true)
                ConsentState.Denied, ConsentState.Required -> viewModel.launchConsentUpdate(false)
                ConsentState.Unknown -> viewModel.launchConsentUpdate(false)
            }
        }
    }
}
