/*
 * Logs a fulltext_error_in_download analytics event carrying the failure text under the key
 * message. It first suspends until the analytics manager's events flow yields its first value, so
 * the call does not complete before that manager is available.
 */
package app.search.filter

import android.os.Bundle
import app.analytics.AnalyticsManager
import app.flow.FlowFactory

/** Suspend logic for [LogFulltextError]. */
private class LogFulltextErrorSuspend(
    private val owner: SearchViewModel,
    private val message: String,
) {
    suspend operator fun invoke() {
        val analytics = (FlowFactory.first(
            (owner.analyticsManagerInitializationWrapper.events)
        ) as AnalyticsManager).analytics
        val bundle = Bundle().apply { putString("message", message) }
        analytics.logEvent("fulltext_error_in_download", bundle)
    }
}

/** Logs that the full-text data download failed with [message]. */
internal suspend fun LogFulltextError(owner: SearchViewModel, message: String) = LogFulltextErrorSuspend(owner, message)()
