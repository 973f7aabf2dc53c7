package notification

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import app.content.db.EntityInsertAdapter
import app.content.db.QueryFunction
import app.data.event.EventLog
import kotlinx.coroutines.flow.Flow

/**
 * DAO of the article database's event log (`event_log`); its queries run on [roomDatabase].
 */
class EventTypeParser(@JvmField val roomDatabase: RoomDatabase) {

    /** The newest logged event (at most one), again after each change; empty while nothing is logged. */
    @Suppress("UNCHECKED_CAST")
    fun getEventCount(): Flow<List<EventLog>> =
        createFlow(roomDatabase, false, arrayOf("event_log")) { QueryFunction(23).invoke(it) as List<EventLog> }

    suspend fun insertLogs(list: List<EventLog>) {
        performSuspending(roomDatabase, false, true) { connection -> EntityInsertAdapter(14).insert(connection, list) }
    }
}
