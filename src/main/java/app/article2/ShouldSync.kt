package app.article2

import app.data.sync.SyncTime
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class ShouldSync(private val repository: ArticleLoader) {
    suspend operator fun invoke(): Boolean {
        val now = System.currentTimeMillis()
        val appDatabase = repository.databaseProvider.database.filterNotNull().first()
        val parameterDao = appDatabase.getParameterDao()

        parameterDao.updateSyncTime(SyncTime(now))
        val syncFailures = parameterDao.getSyncFailures().toInt()
        // Integer division truncates: 1,799,999 ms gives 29 minutes, so 30 full minutes must pass.
        val minutesSinceSync = (now - parameterDao.getSyncTime()) / 1000 / 60
        // Sync once 30 minutes have passed or after 6 failures
        return minutesSinceSync >= 30L || syncFailures >= 6
    }
}
