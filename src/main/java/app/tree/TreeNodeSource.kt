package app.tree

import app.cursor.NodeCursor

/**
 * A list of tree nodes that can be walked with a cursor.
 */
interface TreeNodeSource {

    /** True when the list holds exactly one node and it is a leaf. */
    val isSingleLeaf: Boolean

    fun createCursor(): NodeCursor

    fun getNodes(): List<Any?>?
}
