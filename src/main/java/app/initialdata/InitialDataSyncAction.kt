package app.initialdata

import android.os.Build
import app.article.db.FtsDatabaseManager
import app.data.query.ArticleDataReader
import app.flow.FlowFactory
import app.flow.ValueFlow
import app.refresh.CursorUtil
import app.refresh.WorkChainEnqueuer
import app.refresh.WorkScheduler
import com.core.data.sync.worker.InitialDataSyncWorker
import com.core.database.article.ArticleDatabase
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.E_2
import l1.ConstraintSet
import l1.OneTimeRequestBuilder
import l1.OneTimeWorkRequest
import v1.ContentUriTriggers
import Xa.ListUtils
import Xa.Sets

internal class InitialDataSyncAction(
    private val dependencies: InitialDataSyncDependencies
) {


    /**
     * Schedules the initial download only when no article data is stored locally. Otherwise it
     * returns without doing anything.
     */
    suspend operator fun invoke() {
        // Wait until the article database is available.
        val database = FlowFactory.first(
            ValueFlow((dependencies.dbProvider as FtsDatabaseManager).state, 0)
        ) as ArticleDatabase
        val dao = database.historyDao
        // Check whether any article data is stored locally.
        val articles = FlowFactory.first(
            E_2.t(dao.database, false, arrayOf("article_data"), ArticleDataReader(dao, 1))
        ) as List<*>
        if(articles.isEmpty()) {
            // If not, schedule the initial download
            val context = dependencies.context
            val triggers = LinkedHashSet<Any>()
            val networkRequest = ContentUriTriggers(null)
            // Content URI triggers are passed only from API 24. The trigger set here is always
            // empty, so both branches give no triggers.
            val uriTriggers = if (Build.VERSION.SDK_INT >= 24) ListUtils.toSet(triggers) else Sets.EMPTY
            val constraints = ConstraintSet(networkRequest, 2, false, false, true, true, -1L, -1L, uriTriggers)
            val builder = OneTimeRequestBuilder(InitialDataSyncWorker::class.java)
            builder.workSpec.constraints = constraints
            val unit = TimeUnit.MINUTES
            val request = (builder.setBackoffCriteria(2, 3L) as OneTimeRequestBuilder).build() as OneTimeWorkRequest
            val workManager = WorkScheduler.getInstance(context)
            val requests = CursorUtil.listOf(request)
            // The single request is enqueued under the fixed name "initial_data", so every
            // invocation uses the same work name.
            WorkChainEnqueuer(workManager, "initial_data", 2, requests, 0).enqueue()
        }

        return

    }
}
