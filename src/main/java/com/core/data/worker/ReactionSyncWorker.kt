/*
 * Runs a reaction sync that reports its outcome as a Kotlin Result, logs any failure, and retries
 * a failed Result while attempts remain.
 */
package com.core.data.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.ReactionSyncer

class ReactionSyncWorker(
    context: Context,
    params: WorkerParameters,
    private val reactionSyncer: ReactionSyncer
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            val result = reactionSyncer.syncReactions()
            if (result.isSuccess) {
                Result.success()
            } else {
                // Logs the carried exception when there is one; otherwise logs the message alone.
                result.exceptionOrNull()?.let { exception ->
                    Log.e("ReactionSyncWorker", "Reaction sync failed", exception)
                } ?: Log.e("ReactionSyncWorker", "Reaction sync failed")

                // Counts 0, 1 and 2 retry, so the run at count 3 fails, giving at most four sync
                // attempts.
                if (runAttemptCount < 3) {
                    Result.retry()
                } else {
                    Result.failure()
                }
            }
        } catch (e: Exception) {
            // A thrown exception fails the work at once, unlike a failed Result, which may still
            // be retried.
            Log.e("ReactionSyncWorker", "Error in ReactionSyncWorker", e)
            Result.failure()
        }
    }
}
