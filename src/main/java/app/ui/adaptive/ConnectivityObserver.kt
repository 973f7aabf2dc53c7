/*
 * Reloads consent for every connectivity value, passing the weak activity reference; collectLatest
 * cancels a reload that is still suspended when a newer value arrives.
 */
package app.ui.adaptive

import android.app.Activity
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.collectLatest

internal class ConnectivityObserver(
    private val viewModel: MainViewModel,
    private val activityRef: WeakReference<Activity>,
) {
    suspend fun run() {
        viewModel.connectivityRepository.get().connected.collectLatest { isConnected ->
            val consentManager = viewModel.consentManager.get()
            consentManager.loadConsent(isConnected, activityRef)
        }
    }

}
