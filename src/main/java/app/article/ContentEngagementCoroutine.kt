/*
 * Records article engagement by logging a parameterless analytics event, then firing two
 * background launches: one records duration and scroll share, the other updates the user profile
 * weight for the article.
 */
package app.article

import android.os.Bundle
import app.embeddings.ContentType
import app.flow.FlowFactory
import app.prefs.AppPreferences2
import kotlinx.coroutines.launch

internal suspend fun contentEngagementCoroutine(owner: DetailViewModel, durationSeconds: Long, scrollPercent: Float) {
    val a2 = FlowFactory.first(owner.analyticsManager.analyticsFlow) as app.analytics.AnalyticsManager
    val contentType = ContentType.ARTICLE
    val contentId = owner.getArticle().entityId
    val language = (owner.appPreferences as AppPreferences2).getLanguage().code
    val title = owner.getArticle().title
    
    a2.analytics.logEvent("content_engagement", Bundle())
    
    // Launched on the manager's own scope, so this function returns without waiting for the
    // recording to finish.
    a2.scope.launch(a2.dispatcher) {
        a2.recordEngagement(contentId, durationSeconds, scrollPercent)
    }
    
    val repo = owner.userProfileRepository.get()
    val id = owner.getArticle().entityId
    
    repo.scope.launch(repo.dispatcher) {
        repo.updateWeight(id)
    }
}
