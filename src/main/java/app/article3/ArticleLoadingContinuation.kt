/*
 * Builds a recommendation list for the profile and saves it. The profile's embedding is read
 * first. If there is no embedding, every article from runArticleTransaction is scored 1.0.
 * Otherwise, articles not returned by queryArticles go into an ObjectTreeBuilder. Candidates are
 * then picked from the neighbours of the embedding and of its negation. The list is stored with
 * saveArticles on the IO dispatcher.
 */
package app.article3

import app.data.value.ArticleData
import app.embedding.UserProfileEntity as Embeddings
import app.flow.FlowFactory
import app.flow.ValueFlow
import app.profile.ProfileFlowCollector
import app.json.ObjectTreeBuilder
import kotlinx.coroutines.flow.emitAll
import com.core.database.article.ArticleDatabase
import kotlinx.coroutines.withContext
import model.recommend.Recommendation
import recommendation.RecommendedItem

internal suspend fun PictogramSelector.loadRecommendations() {
    val dispatcher = ioDispatcher
    val embeddings = FlowFactory.firstValue(
        FlowFactory.flowOn(
            FlowFactory.B(ValueFlow(repository.db.database, 0)) { ProfileFlowCollector(0).invoke(this, it) },
            repository.dispatcher
        )
    ) as Embeddings?
    val embeddingVector = embeddings?.embedding
    val database = FlowFactory.firstValue(ValueFlow(database.database, 0)) as ArticleDatabase
    val articleDao = database.getHistoryDao()

    // With no embedding there is nothing to measure distance against, so every article gets the
    // same score of 1.0 and this branch keeps all of them, with no cap of 15.
    val recommended: List<Recommendation> = if (embeddingVector == null) {
        val articles = withContext(dispatcher) {
            runArticleTransaction(articleDao, this@loadRecommendations)
        } as Iterable<ArticleData>
        articles.map { Recommendation(it.entityId, 1.0f) }
    } else {
        val filteredIds = withContext(dispatcher) {
            queryArticles(database)
        } as List<Int>
        val tree = ObjectTreeBuilder(2)
        val flow = withContext(dispatcher) {
            articleFlow(articleDao)
        } as Iterable<ArticleData>
        for (item in flow) {
            // Ids returned by queryArticles are never added to the tree, so they can never be
            // recommended in this branch.
            if (!filteredIds.contains(item.entityId)) {
                tree.addVector(item.entityId, item.unitEmbedding)
            }
        }
        // The 30 nearest ids are sorted by id in descending order and paired with their stored
        // vectors before selectDiverse filters them against the profile embedding.
        val onTopic = tree.nearestNeighbors(30, embeddingVector)
            .sortedByDescending { it.first }.map { it.first to tree.getVector(it.first) }
            .let { PictogramSelector.selectDiverse(embeddingVector, it) }
        // Negating each component turns the query away from the profile, so [0.2, -0.5] becomes
        // [-0.2, 0.5]. The 8 neighbours found this way become exploration picks. Both groups are
        // then merged, ranked by score and cut to 15.
        val negated = FloatArray(embeddingVector.size) { -embeddingVector[it] }
        val exploration = tree.nearestNeighbors(8, negated)
            .sortedByDescending { it.first }.map { it.first to tree.getVector(it.first) }
            .let { PictogramSelector.selectDiverse(embeddingVector, it) }
        (onTopic + exploration).sortedByDescending { it.score }.take(15)
    }

    // The items are copied into an ArrayList because saveArticles only accepts that type.
    val recommendedItems = recommended.map { RecommendedItem(it.entityId, it.score) }
    withContext(dispatcher) {
        saveArticles(database, ArrayList(recommendedItems))
    }
}
