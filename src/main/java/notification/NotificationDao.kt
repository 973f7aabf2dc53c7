package notification

import androidx.room.RoomDatabase

/**
 * DAO of the article database's reading statistics and notification tables
 * (`content_interaction_stats`, `notification_attempts`, `notification_shown`); its queries run on
 * [roomDatabase].
 */
class NotificationDao(@JvmField val roomDatabase: RoomDatabase)
