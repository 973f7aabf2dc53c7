/*
 * Logs a preview_link_show event on the underlying analytics object, with a Bundle that holds the
 * link type code as a Long and the link URL.
 */
package app.linkpreview

import android.os.Bundle
import app.analytics.AnalyticsManager
import app.data.pair.LinkInfoWithWatchInfo
import kotlinx.coroutines.flow.first

internal suspend fun LinkShownTracker(viewModel: LinkPreviewViewModel, linkInfo: LinkInfoWithWatchInfo) {
    val analytics = viewModel.analyticsManager.analyticsFlow.first() as AnalyticsManager
    analytics.analytics.logEvent("preview_link_show", Bundle().apply {
        putLong("type", linkInfo.type.code.toLong())
        putString("url", linkInfo.linkUrl)
    })
}
