/*
 * Logs a fulltext_start_download analytics event with an empty bundle. It first suspends for the
 * first AnalyticsManager from the owner's initialization events, so logging waits until that
 * manager exists.
 */
package app.search.filter

import android.os.Bundle
import app.analytics.AnalyticsManager
import app.flow.FlowFactory

/** Suspend logic for [LogFulltextStart]. */
private class LogFulltextStartSuspend(
    private val owner: SearchViewModel,
) {
    suspend operator fun invoke() {
        val analytics = (FlowFactory.first(
            (owner.analyticsManagerInitializationWrapper.events)
        ) as AnalyticsManager).analytics
        val bundle = Bundle()
        analytics.logEvent("fulltext_start_download", bundle)
    }
}

/** Logs that the full-text data download started. */
internal suspend fun LogFulltextStart(owner: SearchViewModel) = LogFulltextStartSuspend(owner)()
