package app.bitmap2

import androidx.core.content.ContextCompat
import android.os.Build
import android.app.NotificationChannel
import android.app.NotificationManager
import app.article.db.FtsDatabaseManager
import app.article2.getAll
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
		if (ContextCompat.checkSelfPermission(manager.context, "android.permission.POST_NOTIFICATIONS") != 0) return

		/* waits until the database is available */
		val database = (manager.dbProvider as FtsDatabaseManager).state.filterNotNull().first()

		/* fetches user recommendations */
		manager.recommender.fetchItems()

		/* reads the stored user recommendations */
		val recommendations = database.getCategoryDao().getAll().first()

		/* returns if there are no recommendations */
		if (!recommendations.isNotEmpty()) return

		/* creates notification channel on api 26+ */
		if (Build.VERSION.SDK_INT >= 26) {
			val strings = manager.remoteStrings
			val channel = NotificationChannel("reminder_channel_com.soft24hours.directorys.medical.diseasemulti.free", strings.getString2(2131886800), NotificationManager.IMPORTANCE_HIGH)
			channel.setDescription(strings.getString2(2131886799))

			manager.notificationManagerCompat.createNotificationChannel(
				channel
			)
		}

		/* dispatch recommendation notification */
		manager.postRecommendationNotification()
	}
}
