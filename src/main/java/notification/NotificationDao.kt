package notification

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.content.db.ContentQueries
import app.data.event.ContentStats
import app.data.notification.NotificationRecord
import app.data.notification.NotificationRecordInsertAdapter

/**
 * DAO of the article database's reading statistics and notification tables
 * (`content_interaction_stats`, `notification_attempts`, `notification_shown`); its queries run on
 * [roomDatabase].
 */
class NotificationDao(@JvmField val roomDatabase: RoomDatabase) {

    private val attemptInsertAdapter = NotificationRecordInsertAdapter(0)

    private val shownInsertAdapter = NotificationRecordInsertAdapter(1)

    /** How often and how far [entityId] was read (`content_interaction_stats`); null before its first read. */
    suspend fun getContentStats(entityId: Int): ContentStats? =
        performSuspending(roomDatabase, true, false, ContentQueries(entityId, 12)) as ContentStats?

    /** Records one try to ask for the notification permission (`notification_attempts`). */
    suspend fun insertAttempt(record: NotificationRecord) {
        performSuspending(roomDatabase, false, true) { connection -> attemptInsertAdapter.insert(connection, record) }
    }

    /** Records that the notification permission prompt was shown (`notification_shown`). */
    suspend fun insertShown(record: NotificationRecord) {
        performSuspending(roomDatabase, false, true) { connection -> shownInsertAdapter.insert(connection, record) }
    }

    /**
     * The tries recorded after the last shown prompt; all stored tries while no prompt is stored.
     */
    suspend fun countAttemptsSinceLastShown(): Long =
        performSuspending(roomDatabase, true, false) { connection ->
            val statement = connection.prepare(
                "SELECT COUNT(*) FROM notification_attempts WHERE timestamp > " +
                    "(SELECT IFNULL(MAX(timestamp), 0) FROM notification_shown)"
            )
            try {
                if (statement.step()) statement.getLong(0) else 0L
            } finally {
                statement.close()
            }
        }

    /** The time of the last shown prompt in milliseconds; 0 while none is stored. */
    suspend fun getLastShownTime(): Long =
        performSuspending(roomDatabase, true, false) { connection ->
            val statement = connection.prepare("SELECT IFNULL(MAX(timestamp), 0) FROM notification_shown")
            try {
                if (statement.step()) statement.getLong(0) else 0L
            } finally {
                statement.close()
            }
        }
}
