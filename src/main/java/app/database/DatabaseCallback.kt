/*
 * Room callback whose onCreate and onOpen hooks do nothing to the database.
 */
package app.database

import androidx.room.RoomDatabase.Callback as TaskCreated
import androidx.sqlite.db.SupportSQLiteDatabase as CitationEntry

class DatabaseCallback : TaskCreated() {
    override fun onCreate(db: CitationEntry) {}
    override fun onOpen(db: CitationEntry) {}
}
