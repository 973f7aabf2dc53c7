package app.json

/**
 * A node kept in time order by ObjectTreeBuilder; entry carries the time.
 */
class TreeNode(val entry: Entry) {

    class Entry(val time: Long) {
        override fun toString(): String = "Entry(time=$time)"
    }

    override fun toString(): String = "TreeNode(entry=$entry)"
}
