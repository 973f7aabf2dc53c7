/*
 * Starts the consent check for the activity through its view model's consent manager.
 */
package app.ui.adaptive

import actions.ResetAction
import app.ads2.ConsentManagerImpl
import com.app.ui.AdaptiveActivity

/**
 * The cast throws ClassCastException if the manager is not a ConsentManagerImpl.
 */
suspend fun consentFlowCoroutine(activity: AdaptiveActivity, onConsentFlowFinished: ResetAction) {
    (activity.viewModel.consentManager.get() as ConsentManagerImpl).checkAndShowConsent(activity, AdaptiveActivityAction(activity, 1), ResetAction(onConsentFlowFinished, 4))
}
