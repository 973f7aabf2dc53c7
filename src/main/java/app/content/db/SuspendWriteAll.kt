package app.content.db

import androidx.room.util.performSuspending

/**
 * Writes the items through lane0 (user recommendations) in one transaction.
 */
suspend fun TaskGroup.writeAll(items: List<*>) {
    return performSuspending(dispatcher, false, true, BulkWriteFunction(this, items, 0))
}
