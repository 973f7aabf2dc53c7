/*
 * Suspends until the analytics wrapper emits its first value, casts that value to
 * AnalyticsManager, and logs fulltext_complete_download with an empty Bundle.
 */
package app.search.filter

import android.os.Bundle
import kotlinx.coroutines.flow.first
import app.analytics.AnalyticsManager

internal suspend fun DownloadCompleteLogger(presenter: SearchViewModel) {
    val manager = presenter.analyticsManagerInitializationWrapper.events.first() as AnalyticsManager
    manager.analytics.logEvent(
        "fulltext_complete_download",
        Bundle()
    )
}
