/*
 * Waits for the first analytics manager emitted by its flow, then logs the recommendations click
 * event.
 */
package app.article

import android.os.Bundle
import app.embeddings.ContentType
import app.analytics.AnalyticsManager
import app.flow.FlowFactory

internal suspend fun recommendationClickCoroutine(owner: DetailViewModel, id: Int) {
    // The cast throws if the flow's first value is not an AnalyticsManager.
    val f = FlowFactory.first(owner.analyticsManager.analyticsFlow) as AnalyticsManager
    val n = owner.getArticle().entityId
    val contentType = ContentType.ARTICLE
    // The event is logged without parameters.
    f.analytics.logEvent("recommendations_content_click", Bundle())
}
