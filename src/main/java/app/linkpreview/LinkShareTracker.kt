/*
 * Logs that a link was added to watch later: it waits for the first analytics instance, then sends
 * nameArticleFrom with the external URL.
 */
package app.linkpreview

import app.analytics.AnalyticsManager
import app.data.pair.LinkInfoWithWatchInfo
import kotlinx.coroutines.flow.first

internal suspend fun LinkShareTracker(viewModel: LinkPreviewViewModel, linkInfo: LinkInfoWithWatchInfo) {
    val analytics = viewModel.analyticsManager.analyticsFlow.first() as AnalyticsManager
    analytics.logPreviewLinkAddWatchLater(viewModel.params.nameArticleFrom,linkInfo.externalUrl)
}
