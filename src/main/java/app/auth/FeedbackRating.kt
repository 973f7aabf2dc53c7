package app.auth

/**
 * The reason a user gives when reporting an answer or a recognition as wrong.
 */
enum class FeedbackRating {
    OFFENSIVE,
    MISLEADING,
    INCORRECT,
    OTHER
}
