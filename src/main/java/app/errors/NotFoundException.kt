package app.errors

/**
 * Nothing in the article database matches what was asked for; [message] is the text shown to the
 * user and [code] tells the kind of lookup (0: an article).
 */
class NotFoundException(message: String, val code: Int) : Exception(message)
