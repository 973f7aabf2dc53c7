package app.flow

import androidx.room.coroutines.createFlow
import app.article2.ArticleLoader
import app.article2.art
import app.content.db.QueryFunction
import app.data.meta.EmptyImage
import app.data.pair.TitleArticle
import com.core.database.article.ArticleDatabase
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import recommendation.RecommendedItem

/**
 * The home tab's recommendations step: for an open article database it emits the user's
 * recommendations (best score first) as title articles, again whenever they change. A
 * recommendation whose article row is missing is skipped. completion is not used.
 * The articles' thumbnails are not given yet (the loader keeps its thumbnail address private), so
 * each shows the list's placeholder.
 */
class FlowTransform(
    private val loader: ArticleLoader,
    completion: Continuation<Any?>?
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        val database = value as ArticleDatabase
        val rows = database.getArticleDao()
        val recommendations = createFlow(database.getRecommendationDao().roomDatabase, false, arrayOf("user_recommendations")) {
            QueryFunction(1).invoke(it) as List<RecommendedItem>
        }
        collector.emitAll(recommendations.map { items ->
            items.mapNotNull { item ->
                rows.art(item.recommendedEntityId)?.let { dictionary ->
                    // A null entityId is stored as -1.
                    TitleArticle(dictionary.id, dictionary.entityId ?: -1, dictionary.name, EmptyImage)
                }
            }
        })
    }
}
