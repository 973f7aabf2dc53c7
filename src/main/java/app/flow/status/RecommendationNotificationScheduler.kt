package app.flow.status

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.core.data.notification.worker.NotificationRecommendationWorker
import java.util.concurrent.TimeUnit

/**
 * Plans the recommendation notification once notifications are allowed:
 * [NotificationRecommendationWorker] runs a day later under one fixed work name, so a call made
 * while a run is still planned keeps that run. The worker checks the permission again itself and
 * retries until a notification is shown.
 */
class RecommendationNotificationScheduler(private val context: Context) {

    fun schedule() {
        val builder = OneTimeWorkRequest.Builder(NotificationRecommendationWorker::class.java)
        val request = builder.setInitialDelay(DELAY_HOURS, TimeUnit.HOURS).build()
        val workManager = WorkManager.getInstance(context)
        workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request)
    }

    companion object {
        const val WORK_NAME = "notification_recommendation"
        const val DELAY_HOURS = 24L
    }
}
