package com.core.data.notification.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.bitmap2.RecommendationNotifier

/**
 * Shows recommendation notifications, asking WorkManager to retry until one is shown or the
 * attempt limit is reached.
 */
class NotificationRecommendationWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val notificationRecommendationsManager: RecommendationNotifier
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // Any exception also ends in a retry, so failed calls count toward the same attempt limit.
        return try {
            // Check if work has been retried too many times
            if (runAttemptCount > 3) {
                // runAttemptCount starts at 0, so runs 0 to 3 call the manager and the fifth run
                // fails without calling it.
                return Result.failure()
            }
            // Trigger the notification through the manager
            val notificationShown = notificationRecommendationsManager.showRecommendations()
            if (notificationShown) {
                Result.success()
            } else {
                // No notification shown: retry later
                Result.retry()
            }
        } catch (e: Exception) {
            // In case of an exception, trigger a retry
            Result.retry()
        }
    }
}
