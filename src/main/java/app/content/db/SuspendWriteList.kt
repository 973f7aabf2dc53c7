package app.content.db

import androidx.room.util.performSuspending

/**
 * Writes the list through lane1 (content recommendations) in one transaction.
 */
suspend fun TaskGroup.writeList(item: ArrayList<Any?>) {
    return performSuspending(dispatcher, false, true, BulkWriteFunction(this, item, 1))
}
