/*
 * Waits for the first analytics manager value, then logs the terms-of-use click with an empty
 * bundle.
 */
package app.rewards.ui

import android.os.Bundle
import app.analytics.AnalyticsManager
import kotlinx.coroutines.flow.first

internal class TermsClickCoroutine(
    private val owner: RewardsFragment,
) {
    suspend fun run() {
        (owner.analyticsManager.events.first() as AnalyticsManager).analytics.logEvent("award_dialog_click_terms_of_use", Bundle())
    }
}
