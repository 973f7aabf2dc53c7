/*
 * Records a content selection by first adding the article to history on the repository's IO
 * dispatcher, then logging a Firebase select-content event that names the article by language and
 * title.
 */
package app.article

import android.os.Bundle
import app.data.pair.ArticleWithPictograms
import app.embeddings.ContentType
import app.analytics.AnalyticsManager
import app.flow.FlowFactory
import app.prefs.AppPreferences2
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.withContext

internal suspend fun selectContentCoroutine(
    viewModel: DetailViewModel,
    article: ArticleWithPictograms
) {
    val repo = viewModel.collectionRepository.get()
    val articleId = article.entityId
    // withContext suspends until the history write finishes, so the analytics event is logged only
    // afterwards.
    withContext(repo.ioDispatcher) {
        repo.addToHistory(articleId)
    }

    val analyticsFlow = FlowFactory.first(viewModel.analyticsManager.analyticsFlow) as AnalyticsManager
    val contentType = ContentType.ARTICLE
    val language = (viewModel.appPreferences as AppPreferences2).getLanguage().code
    val title = article.title

    val bundle = Bundle()
    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "article")
    // For language "en" and title "Cats" the item name is "/en/Cats".
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "/$language/$title")
    analyticsFlow.analytics.logEvent(
        FirebaseAnalytics.Event.SELECT_CONTENT,
        bundle
    )
}
