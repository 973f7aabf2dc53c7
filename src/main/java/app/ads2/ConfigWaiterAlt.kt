/*
 * Returns, without a type, the firstValue() taken from the ads manager's eventTracker events.
 */
package app.ads2

import app.flow.firstValue

internal class ConfigWaiterAlt(private val viewModel: AdsManager) {
    suspend fun await(): Any? {
        return viewModel.eventTracker.events.firstValue()
    }
}
