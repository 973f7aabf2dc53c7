package app.bitmap2

import K.e_2
import android.os.Build
import androidx.core.app.q_2
import app.article.db.FtsDatabaseManager
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Runs one notification cycle and returns without posting when permission is missing or no
 * recommendations are stored.
 */
internal class NotifyRecommendationsLambda(private val manager: RecommendationNotificationManager) {

	/**
	 * Order matters: the database must be ready before stored recommendations are read, and the
	 * channel is created before posting, since API 26+ shows nothing on a missing channel.
	 */
	suspend operator fun invoke() {

		/* checks permission */
		if (e_2.checkSelfPermission(manager.context, "android.permission.POST_NOTIFICATIONS") != 0) return

		/* waits until the database is available */
		val database = (manager.dbProvider as FtsDatabaseManager).state.filterNotNull().first()

		/* fetches user recommendations */
		manager.recommender.fetchItems()

		/* reads the stored user recommendations */
		val recommendations = database.recommendationDao().getAll().first()

		/* returns if there are no recommendations */
		if (!recommendations.isNotEmpty()) return

		/* creates notification channel on api 26+ */
		if (Build.VERSION.SDK_INT >= 26) {
			val strings = manager.remoteStrings
			E6.g_2.h()
			val channel = E6.g_2.e(strings.getString2(2131886800))
			channel.setDescription(strings.getString2(2131886799))
			E6.g_2.l(channel)

			q_2.b(
				manager.notificationManagerCompat.b, channel
			)
		}

		/* dispatch recommendation notification */
		manager.postRecommendationNotification()
	}
}
