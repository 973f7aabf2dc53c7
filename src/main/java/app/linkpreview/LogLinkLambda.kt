/*
 * Logs a preview_link_show_empty_link analytics event carrying the preview URL. It first suspends
 * until the analytics flow emits, then takes that first value as the AnalyticsManager.
 */
package app.linkpreview

import android.os.Bundle
import app.analytics.AnalyticsManager
import app.screen2.PreviewParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class LogLinkLambda(
    private val viewModel: LinkPreviewViewModel,
    private val params: PreviewParams
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val analyticsManager = viewModel.analyticsManager.analyticsFlow.first() as AnalyticsManager
        val url = params.url
        analyticsManager.analytics.logEvent("preview_link_show_empty_link", Bundle().apply {
            putString("url", url)
        })
    }
}
