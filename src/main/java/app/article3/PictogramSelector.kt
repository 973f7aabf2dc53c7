/*
 * Ranks pictograms by a greedy relevance-versus-diversity trade-off and starts loading work once
 * built. selectDiverse is a pure companion function that needs no instance. init launches
 * loadArticles in the given scope on defaultDispatcher, and fetchItems suspends its caller while
 * loadRecommendations runs on that same dispatcher.
 */
package app.article3

import app.article.db.DatabaseProvider
import app.profile.UserProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.recommend.Recommendation
import app.math.VectorMath as CustomEventAdapter

class PictogramSelector(
    val repository: UserProfileRepository,
    val database: DatabaseProvider,
    val ioDispatcher: CoroutineDispatcher,
    val defaultDispatcher: CoroutineDispatcher,
    val scope: CoroutineScope
) {
    companion object {
        // Greedily picks up to 15 pictograms, trading relevance to the user
        // against similarity to the pictograms already picked.
        @JvmStatic
        fun selectDiverse(
            userVector: FloatArray,
            pictograms: List<Pair<Int, FloatArray>>
        ): ArrayList<Recommendation> {
            val selected = ArrayList<Pair<Int, FloatArray>>()
            val selectedRecommendations = ArrayList<Recommendation>()
            val candidates = pictograms.toMutableList()

            // Stops at 15 picks or when candidates run out; an empty input yields an empty list.
            while (selected.size < 15 && candidates.isNotEmpty()) {
                val scored = candidates.map { candidate ->
                    val relevance = CustomEventAdapter.similarity(candidate.second, userVector)
                    val diversity =
                        if (selected.isNotEmpty()) {
                            selected
                                .map { CustomEventAdapter.similarity(candidate.second, it.second) }
                                .maxOrNull() ?: 0f
                        } else {
                            0f
                        }

                    val diversityWeight = 0.3f
                    // Example: relevance 0.9 with max similarity 0.8 to a picked item scores
                    // 0.63-0.24=0.39, losing to relevance 0.7 with similarity 0.1, which scores
                    // 0.49-0.03=0.46.
                    val score = 0.7f * relevance - diversityWeight * diversity

                    Pair(candidate, score)
                }

                // candidates is non-empty by the loop condition, so scored has an element; on
                // equal scores the earliest candidate wins.
                val best = scored.maxByOrNull { it.second }!!
                selected.add(best.first)
                candidates.remove(best.first)
                // The stored score is the combined score, not the raw relevance.
                selectedRecommendations.add(Recommendation(best.first.first, best.second))
            }

            return selectedRecommendations
        }
    }

    init {
        scope.launch(defaultDispatcher) { loadArticles() }
    }

    suspend fun fetchItems() {
        withContext(defaultDispatcher) { loadRecommendations() }
    }
}
