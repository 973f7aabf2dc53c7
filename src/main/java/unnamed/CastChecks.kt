package unnamed

/**
 * Checks of a view binding: a required view that is missing fails the inflation.
 */
object CastChecks {
    @JvmStatic
    fun fail(name: String) {
        throw NullPointerException("Missing required view: $name")
    }

    @JvmStatic
    fun throwNullPointer(message: String) {
        throw NullPointerException(message)
    }
}
