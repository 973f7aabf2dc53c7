/*
 * Runs the first merged-data sync as a WorkManager coroutine job. doWork maps the saved language
 * code to an index with languageIdOf and passes it to syncMergedData. True gives success, while
 * false or any exception asks for a retry.
 */
package com.core.data.sync.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.locale.languageIdOf
import app.collection2.CollectionRepositoryContract
import app.collection2.syncMergedData
import app.prefs.AppPreferences

class InitialDataSyncWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val appPreferences: AppPreferences,
    private val initialDataSyncManager: CollectionRepositoryContract
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            // runAttemptCount is 0 on the first run, so runs 0 to 10 try the sync and the twelfth
            // run fails without trying.
            if (runAttemptCount > 10) {
                Result.failure()
            } else {
                val languageCode = appPreferences.getLanguage().code
                val langIndex = languageIdOf(languageCode)
                if (initialDataSyncManager.syncMergedData(langIndex)) {
                    Result.success()
                } else {
                    Result.retry()
                }
            }
        } catch (exception: Exception) {
            Result.retry()
        }
    }
}
