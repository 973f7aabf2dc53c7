package unnamed

/**
 * A subscription a view holds while it is attached.
 */
fun interface Disposable {
    fun dispose()
}
