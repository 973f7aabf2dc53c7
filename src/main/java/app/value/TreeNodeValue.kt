package app.value

/**
 * A node of a tree that may be a leaf.
 */
interface TreeNodeValue {

    fun isLeaf(): Boolean
}
