package app.content.db

import util.CollectionUtils

/**
 * A suspending wrapper that passes this group and the items to CollectionUtils.writeAll.
 */
suspend fun TaskGroup.writeAll(items: List<*>) {
    return CollectionUtils.writeAll(this, items)
}
