/*
 * Builds and binds INSERT statements for NotificationRecord rows, using the notification_attempts
 * table when kind is 0 and notification_shown for any other value; both branches write only the
 * record's timestamp.
 */
package app.data.notification

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class NotificationRecordInsertAdapter(val kind: Int) :
    EntityInsertAdapter<Any>() {

    override fun createQuery(): String =
        when (kind) {
            0 -> "INSERT OR ABORT INTO `notification_attempts` (`id`,`timestamp`) VALUES (nullif(?, 0),?)"
            else -> "INSERT OR ABORT INTO `notification_shown` (`id`,`timestamp`) VALUES (nullif(?, 0),?)"
        }

    override fun bind(statement: SQLiteStatement, entity: Any) = when (kind) {
        0 -> {
            val e = entity as NotificationRecord
            // Binding 0 makes nullif(?, 0) yield NULL, so the database assigns the id itself.
            statement.bindLong(1, 0)
            statement.bindLong(2, e.timestamp)
        }
        else -> {
            val e = entity as NotificationRecord
            statement.bindLong(1, 0)
            statement.bindLong(2, e.timestamp)
        }
    }
}
