/*
 * Waits for the first analytics manager, then logs one notification_opened event with empty
 * parameters.
 */
package app.ui.adaptive

import android.os.Bundle
import app.analytics.AnalyticsManager
import kotlinx.coroutines.flow.first

internal class NotificationOpenedLogger(
    private val viewModel: MainViewModel,
    private val requestCode: Int,
) {
    suspend fun run() {
        // Suspends here until the wrapper's flow first emits.
        val manager = viewModel.analyticsManagerInitializationWrapper.managerFlow.first()
        (manager as AnalyticsManager).analytics.logEvent("notification_opened", Bundle())
    }

}
