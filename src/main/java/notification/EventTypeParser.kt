package notification

import androidx.room.RoomDatabase

/**
 * DAO of the article database's event log (`event_log`); its queries run on [roomDatabase].
 */
class EventTypeParser(@JvmField val roomDatabase: RoomDatabase)
