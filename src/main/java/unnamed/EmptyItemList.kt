package unnamed

/**
 * The empty list of type converters a DAO requires.
 */
object EmptyItemList : AbstractList<Any?>() {
    override val size: Int get() = 0
    override fun get(index: Int): Any? = throw IndexOutOfBoundsException("Empty list doesn't contain element at index $index.")
}
