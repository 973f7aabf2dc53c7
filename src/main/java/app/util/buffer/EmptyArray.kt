package app.util.buffer

/**
 * The shared empty object array.
 */
object EmptyArray {

    @JvmField
    val EMPTY: Array<Any?> = arrayOf()
}
