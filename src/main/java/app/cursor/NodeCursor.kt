package app.cursor

/**
 * Walks the nodes of a list one after the other.
 */
interface NodeCursor {

    fun hasNext(): Boolean

    fun next(): Any?
}
