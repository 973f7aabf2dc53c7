package app.data.range

/**
 * Result type with a single variant that carries an error message.
 */
sealed class FeedbackResult {
    data class Error(val message: String) : FeedbackResult()
}
