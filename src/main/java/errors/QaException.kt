package errors

/**
 * A remote AI service call failed; message is the text shown to the user and code tells which
 * step failed (0 when not given).
 */
class QaException(message: String?, val code: Int = 0) : Exception(message)
