/*
 * Decides at startup whether the initial article download must be scheduled. It suspends for the
 * first database from the provider, then reads the article_data table once through a Room flow.
 * Only when that read is empty does it enqueue a one-time InitialDataSyncWorker request with
 * WorkManager. A non-empty table ends the call with nothing scheduled.
 */
package app.initialdata

import app.data.query.ArticleDataReader
import app.flow.FlowFactory
import app.flow.ValueFlow
import androidx.room.coroutines.createFlow
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.core.data.sync.worker.InitialDataSyncWorker
import com.core.database.article.ArticleDatabase
import java.util.concurrent.TimeUnit

internal class InitialDataSyncAction(
    private val dependencies: InitialDataSyncDependencies
) {


    suspend operator fun invoke() {
        // Wait until the article database is available.
        val database = FlowFactory.first(
            ValueFlow(dependencies.dbProvider.database, 0)
        ) as ArticleDatabase
        val dao = database.getHistoryDao()
        // Check whether any article data is stored locally.
        val articles = FlowFactory.first(
            createFlow(dao.roomDatabase, false, arrayOf("article_data"), ArticleDataReader(dao, 1))
        ) as List<*>
        if(articles.isEmpty()) {
            // If not, schedule the initial download
            val context = dependencies.context
            // Needs a connection, enough battery and enough storage; no content URI triggers.
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true).setRequiresStorageNotLow(true).build()
            val builder = OneTimeWorkRequest.Builder(InitialDataSyncWorker::class.java)
            builder.setConstraints(constraints)
            val unit = TimeUnit.MINUTES
            // Linear backoff grows the retry delay by 3 minutes per attempt, so retries wait about
            // 3, then 6, then 9 minutes.
            val request = builder.setBackoffCriteria(BackoffPolicy.LINEAR, 3L, unit).build()
            val workManager = WorkManager.getInstance(context)
            // KEEP with the fixed name initial_data leaves any pending or running request of that
            // name in place, so repeated calls enqueue no duplicates.
            workManager.enqueueUniqueWork("initial_data", ExistingWorkPolicy.KEEP, request)
        }

        return

    }
}
