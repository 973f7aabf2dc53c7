/*
 * Logs a preview-link open event: it waits for the first analytics instance, then sends the link
 * type code, the params' nameArticleFrom and the external URL.
 */
package app.linkpreview

import app.analytics.AnalyticsManager
import app.data.pair.LinkInfoWithWatchInfo
import kotlinx.coroutines.flow.first

internal suspend fun LinkActionTracker(viewModel: LinkPreviewViewModel, linkInfo: LinkInfoWithWatchInfo) {
    val analytics = viewModel.analyticsManager.analyticsFlow.first() as AnalyticsManager
    val type = linkInfo.type.code
    val nameArticleFrom = viewModel.params.nameArticleFrom
    val linkName = linkInfo.externalUrl
    analytics.logPreviewLinkOpen(type, nameArticleFrom, linkName)
}
