package app.cursor

/**
 * A cursor over every node of the list, from the first.
 */
class ListNodeCursor(nodes: List<Any?>) : IndexedNodeCursor(nodes, 0)
