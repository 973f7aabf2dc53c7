/*
 * Waits for the first analytics manager emission and ignores it, the same as AnalyticsInitAwaiter.
 */
package app.ui.adaptive

import kotlinx.coroutines.flow.first

internal class AnalyticsSessionAwaiter(
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        viewModel.analyticsManagerInitializationWrapper.managerFlow.first()
    }

}
