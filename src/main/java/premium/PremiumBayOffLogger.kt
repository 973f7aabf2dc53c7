/*
 * Logs a "premium_bay" analytics event with "bay" set to 0, using the analytics object from the
 * first value the view model's analytics flow emits.
 */
package premium

import android.os.Bundle
import kotlinx.coroutines.flow.first

class PremiumBayOffWrapper(private val viewModel: PremiumViewModel) {
    suspend operator fun invoke() {
        val firebaseAnalytics = (viewModel.analyticsManager.events.first() as app.analytics.AnalyticsManager).analytics
        val bundle = Bundle()
        bundle.putLong("bay", 0)
        firebaseAnalytics.logEvent("premium_bay", bundle)
    }
}
