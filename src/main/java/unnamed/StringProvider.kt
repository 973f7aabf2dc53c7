package unnamed

/**
 * Gives the text of a string resource, formatted with formatArgs.
 */
fun interface StringProvider {
    fun getString(formatArgs: Array<Any>, resId: Int): String
}
