/*
 * Suspends until the analytics manager flow emits once, then discards the value.
 */
package app.ui.adaptive

import kotlinx.coroutines.flow.first

internal class AnalyticsInitAwaiter(
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        viewModel.analyticsManagerInitializationWrapper.managerFlow.first()
    }

}
