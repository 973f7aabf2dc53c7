package room

/**
 * A Room database class, the base of each hand-written database.
 */
typealias RoomDatabaseHolder = androidx.room.RoomDatabase
