package app.flow

import androidx.room.coroutines.createFlow
import app.article2.ArticleLoader
import app.content.db.QueryFunction
import com.core.database.article.ArticleDatabase
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import recommendation.RecommendedItem

/**
 * The home tab's recommendations step: for an open article database it emits the user's
 * recommendations (best score first) as title articles (title and thumbnail), again whenever they
 * change. A recommendation whose article is missing or fails to load is skipped. completion is not used.
 */
class FlowTransform(
    private val loader: ArticleLoader,
    completion: Continuation<Any?>?
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        val database = value as ArticleDatabase
        val recommendations = createFlow(database.getRecommendationDao().roomDatabase, false, arrayOf("user_recommendations")) {
            QueryFunction(1).invoke(it) as List<RecommendedItem>
        }
        collector.emitAll(recommendations.map { items ->
            items.mapNotNull { item -> loader.loadTitleArticle(item.recommendedEntityId) }
        })
    }
}
