package app.util.buffer

/**
 * The elements of this collection in a new object array, in iteration order; the shared empty
 * array when there are none.
 */
fun Collection<*>.toObjectArray(): Array<Any?> =
    if (isEmpty()) EmptyArray.EMPTY else toTypedArray<Any?>()
