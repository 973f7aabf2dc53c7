package room

/**
 * Creates, drops, validates and opens a database's tables.
 */
typealias OpenDelegate = androidx.room.RoomOpenDelegate
