/*
 * Array-backed object storage with a separate size count. ensureCapacity grows elements to about
 * 1.5 times its length plus one and copies the existing entries. elements must be assigned before
 * any call.
 */
package app.util.buffer

internal class ObjectBuffer {
  lateinit var elements: Array<Any?>
  var size: Int = 0
  fun ensureCapacity(minCapacity: Int) {
    var oldCapacity: Int = elements.size
    var minCapacity: Int = minCapacity
    // A negative request is taken as arithmetic that wrapped around in the caller.
    if (minCapacity < 0) {
      throw IllegalStateException("minCapacity encountered overflow")
    }
    if (oldCapacity >= minCapacity) return
    if (minCapacity > 2147483639) {
      throw IllegalStateException("minCapacity exceeds max array size")
    }

    // grow by half of the original capacity, plus one
    oldCapacity += (oldCapacity shr 1) + 1

    // on overflow, use the maximum array size
    if (oldCapacity < 0) {
      minCapacity = 2147483639
    } else {
      if (oldCapacity >= minCapacity) {
        minCapacity = oldCapacity
      }
    }
    if (minCapacity != elements.size) {
      // copyOf keeps the existing entries and fills new slots with null; size is not changed.
      val newElements: Array<Any?> = elements.copyOf(minCapacity)
      elements = newElements
    }
  }
}
