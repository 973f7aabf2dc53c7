/*
 * Suspends until the view model's events flow emits, then logs a recommendations click event, with
 * an empty bundle, through the first AnalyticsManager it receives.
 */
package app.home

import android.os.Bundle
import app.analytics.AnalyticsManager
import app.data.pair.TitleArticle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class RecommendationClickAction(val viewModel: MainViewModel, val position: TitleArticle) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val logger = viewModel.analyticsManager.events.first() as AnalyticsManager
        logger.analytics.logEvent("recommendations_user_click", Bundle())
    }
}
