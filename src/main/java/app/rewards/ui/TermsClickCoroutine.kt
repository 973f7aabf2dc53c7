package app.rewards.ui

import android.os.Bundle
import kotlinx.coroutines.flow.first

internal class TermsClickCoroutine(
    private val owner: RewardsFragment,
) {
    suspend fun run() {
        // Suspends until events yields a first value, then logs with an empty Bundle.
        owner.analyticsManager.events.first().analytics.logEvent(Bundle(), "award_dialog_click_terms_of_use")
    }
}
