/*
 * Runs one content sync per WorkManager attempt and maps its Boolean outcome to retry or success.
 * Telemetry is told the sync finished both on success and when the attempt limit is passed.
 */
package com.core.data.sync.content_sync.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.ContentSyncer
import unnamed.Telemetry

class ContentSyncWorker(
    context: Context,
    parameters: WorkerParameters,
    private val syncAction: ContentSyncer
) : CoroutineWorker(context, parameters) {
    override suspend fun doWork(): Result {
        val maxRetries = 3
        return try {
            // runAttemptCount starts at 0, so runs 0 to 3 try the sync and the fifth run (count 4)
            // fails without syncing.
            if (runAttemptCount > maxRetries) {
                Telemetry.onContentSyncFinished(applicationContext)
                return Result.failure()
            }
            val contentSyncResult = syncAction.syncContent()
            when (contentSyncResult) {
                false -> Result.retry()
                true -> {
                    Telemetry.onContentSyncFinished(applicationContext)
                    Result.success()
                }
            }
        } catch (e: Exception) {
            // An exception from the sync or from Telemetry leads to another attempt, still bounded
            // by the check above.
            Result.retry()
        }
    }
}
