/*
 * Records an attempt stamped with the current time. It then decides whether to sync from the
 * minutes since the last shown notification and the attempts counted since then.
 */
package app.article2

import app.data.notification.NotificationRecord
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class ShouldSync(private val repository: ArticleLoader) {
    suspend operator fun invoke(): Boolean {
        val now = System.currentTimeMillis()
        val appDatabase = repository.databaseProvider.database.filterNotNull().first()
        val notificationDao = appDatabase.getNotificationDao()

        // The insert happens before counting, so the count can include this call's attempt.
        notificationDao.insertAttempt(NotificationRecord(now))
        val syncFailures = notificationDao.countAttemptsSinceLastShown().toInt()
        // Integer division truncates, so 1,799,999 ms gives 29 minutes, which is still under the
        // 30-minute threshold.
        val minutesSinceSync = (now - notificationDao.getLastShownTime()) / 1000 / 60
        // Asks again once 30 minutes have passed since the last prompt or after 6 tries since it
        return minutesSinceSync >= 30L || syncFailures >= 6
    }
}
