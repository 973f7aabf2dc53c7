package app.content.db

import util.CollectionUtils

/**
 * A suspending wrapper that passes this group and the list to CollectionUtils.writeList.
 */
suspend fun TaskGroup.writeList(item: ArrayList<Any?>) {
    return CollectionUtils.writeList(this, item)
}
