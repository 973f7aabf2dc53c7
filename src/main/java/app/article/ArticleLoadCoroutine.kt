/*
 * Logs a preview-link open, then emits navigation to a web view of the trimmed link; nothing
 * happens when the article id is -1.
 */
package app.article

import app.analytics.AnalyticsManager
import app.flow.FlowFactory
import app.navigation.ImageClickEffect
import app.screen2.WebViewScreen

internal suspend fun articleLoadCoroutine(owner: DetailViewModel, url: String) {
    if (owner.getArticle().id == -1) {
        return
    }
    // For "fun:open_video/video/a/b" this yields "b"; with no slash left, substringAfter returns
    // the whole remainder.
    val l = url.removePrefix("fun:open_video/video/").substringAfter('/')
    val a2 = FlowFactory.first(owner.analyticsManager.analyticsFlow) as AnalyticsManager
    a2.logPreviewLinkOpen(
        3, owner.getArticle().title, l
    )
    val action = ImageClickEffect(WebViewScreen(l), null)
    owner.navigationManager.emitEvent(action)
}
