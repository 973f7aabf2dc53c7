package room

/**
 * Watches a database's tables and tells observers which ones changed.
 */
typealias InvalidationTracker = androidx.room.InvalidationTracker
