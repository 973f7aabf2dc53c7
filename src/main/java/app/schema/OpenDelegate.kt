package app.schema

/**
 * The name the schema code gives Room's open delegate: it creates, drops, validates and opens a
 * database's tables.
 */
typealias OpenDelegate = androidx.room.RoomOpenDelegate
