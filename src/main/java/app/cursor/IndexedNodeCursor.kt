package app.cursor

/**
 * A cursor over the nodes of the list from index start on.
 */
open class IndexedNodeCursor(private val nodes: List<Any?>, start: Int) : NodeCursor {

    private var index = start

    override fun hasNext(): Boolean = index < nodes.size

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        return nodes[index++]
    }
}
