/*
 * Waits for the first analytics manager from the view model's events flow, then logs a share_app
 * event with no parameters.
 */
package app.home

import android.os.Bundle
import app.analytics.AnalyticsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ShareAppAction(val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (viewModel.analyticsManager.events.first() as AnalyticsManager).analytics.logEvent("share_app", Bundle())
    }
}
