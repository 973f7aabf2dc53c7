package app.schema

/**
 * The database an open delegate belongs to.
 */
typealias RoomDatabaseHolder = androidx.room.RoomDatabase
