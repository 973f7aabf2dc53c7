package app.data.question

/** The user's rating of one answer (`feedbacks` row, keyed by the question id). */
data class Feedback(
    val reportReason: String?,
    val feedbackId: Int,
    val otherReasonDetails: String?,
    val thumbsUp: Boolean
)
