package app.search.filter

import android.os.Bundle
import kotlinx.coroutines.flow.first

private suspend fun DownloadCompleteLogger(presenter: SearchViewModel) {
    // Suspends until events emits once, then logs with an empty bundle.
    val manager = presenter.analyticsInit.events.first()
    manager.analytics.logEvent(
        Bundle(),
        "fulltext_complete_download"
    )
}
