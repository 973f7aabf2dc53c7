package app.ads2

import kotlinx.coroutines.flow.collectLatest

internal class StateObserver(private val viewModel: ConsentManager2) {
    suspend fun observe() {
        // collectLatest cancels handling of an older state when a newer one arrives. Unknown
        // counts as no consent.
        viewModel.consentState.collectLatest { state ->
            when (state) {
                ConsentState.Granted, ConsentState.GrantedAll -> viewModel.launchConsentUpdate(true)
                ConsentState.Denied, ConsentState.DeniedAll -> viewModel.launchConsentUpdate(false)
                ConsentState.Unknown -> viewModel.launchConsentUpdate(false)
            }
        }
    }
}
