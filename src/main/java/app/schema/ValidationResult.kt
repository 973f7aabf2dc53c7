package app.schema

/**
 * Outcome of a schema check: valid, or the expected and found table descriptions.
 */
typealias ValidationResult = androidx.room.RoomOpenDelegate.ValidationResult
