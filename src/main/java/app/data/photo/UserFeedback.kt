package app.data.photo

/** The user's rating of one photo recognition (`user_feedback` row). */
data class UserFeedback(
    val id: Long = 0,
    val dalriDexId: Long,
    val thumbsUp: Boolean,
    val reportReason: String? = null,
    val otherReasonDetails: String? = null
)
