/*
 * Builds an initial sync configuration from the current config value and hands it to the data
 * syncer. A false result or any exception asks WorkManager to retry.
 */
package com.core.data.sync.intial_data_sync.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.ConfigProvider
import unnamed.DataSyncer
import unnamed.toInitialInitializeConfig

class InitialDataSyncWorker(
    context: Context,
    parameters: WorkerParameters,
    private val config: ConfigProvider,
    private val dataSyncer: DataSyncer
) : CoroutineWorker(context, parameters) {
    override suspend fun doWork(): Result {
        val maxRetries = 10
        // This check sits outside the try, so counts 0 through 10 allow eleven sync attempts, and
        // count 11 fails without reading config.
        if (runAttemptCount > maxRetries) {
            return Result.failure()
        }
        return try {
            val initialInitializeConfig = toInitialInitializeConfig(config.currentConfig().value)
            dataSyncer.sync(initialInitializeConfig).let {
                if (it) {
                    Result.success()
                } else {
                    Result.retry()
                }
            }
        } catch (e: Exception) {
            // Failures in config conversion or in the sync itself are retried, bounded only by the
            // attempt check above.
            Result.retry()
        }
    }
}
