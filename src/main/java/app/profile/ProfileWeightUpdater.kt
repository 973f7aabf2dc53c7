/*
 * Folds one read page's embedding into the single stored user profile, weighted by read depth and
 * reading time. Under the repository's mutex it awaits the first non-null database, loads the
 * article vector and content stats, derives a weight, then creates the profile or shifts it by a
 * running average, so two updates through this mutex can't interleave.
 */
package app.profile

import app.embedding.UserProfileEntity
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock

class ProfileWeightUpdater(private val owner: UserProfileRepository, private val pageId: Int) {
    suspend operator fun invoke() {
        owner.mutex.withLock {
            val db = owner.db.database.filterNotNull().first()
            // A missing article or an empty embedding leaves the profile untouched.
            val lastArticle = db.getHistoryDao().getRawArticle(pageId) ?: return@withLock
            val vector = lastArticle.unitEmbedding
            if (vector.isEmpty()) return@withLock

            val dao = db.getNotificationDao()

            val contentStats = dao.getContentStats(pageId)

            // The read share is floored at 0.001; for example, 0.8 and an average reading time of
            // 120000 give dt 120 and d = 0.4 + 0.1 = 0.5.
            val dr = contentStats?.avgReadPercentage?.let { Math.max(it, 0.001) } ?: 0.001
            // 滞在時間を1000で割り、最低1に丸める
            val dt = ((contentStats?.avgReadingTime ?: 1000.0).toLong() / 1000).let { if (it < 1L) 1L else it }

            // スクロール率と滞在時間（上限600）を半分ずつ重み付けした係数
            val d = (0.5f * dr + kotlin.math.min(dt, 600L).toFloat() / 600L * 0.5f).toFloat()

            val rd = db.getRecommendationDao()
            val current = rd.getUserProfileFlow().first()

            if (current == null) {
                val initial = FloatArray(vector.size) { vector[it] * d }
                rd.insertOrUpdateUserProfile(
                    UserProfileEntity(
                        userId = 1,
                        embedding = initial,
                        visitsCount = 1
                    )
                )
            } else {
                val count = current.visitsCount.toFloat()
                // Running mean: count 3, stored 0.2 and weighted 0.6 give (0.6 + 0.6) / 4 = 0.3.
                val newVec = FloatArray(current.embedding.size) {
                    (current.embedding[it] * count + (vector[it] * d)) / (count + 1f)
                }
                rd.insertOrUpdateUserProfile(
                    UserProfileEntity(
                        userId = 1,
                        embedding = newVec,
                        visitsCount = current.visitsCount + 1
                    )
                )
            }
        }
    }
}
