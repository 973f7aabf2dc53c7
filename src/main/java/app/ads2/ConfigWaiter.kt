/*
 * Suspends for the firstValue() of the eventTracker events and returns it untyped.
 */
package app.ads2

import app.flow.firstValue

internal class ConfigWaiter(private val viewModel: AdsManager) {
    suspend fun await(): Any? {
        return viewModel.eventTracker.events.firstValue()
    }
}
