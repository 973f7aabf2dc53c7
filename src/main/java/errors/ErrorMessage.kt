package errors

/**
 * The text shown to the user for a failure: the exception's message, else its class name.
 */
fun errorMessage(throwable: Throwable): String = throwable.message ?: throwable.javaClass.simpleName
