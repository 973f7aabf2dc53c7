/*
 * Plain record of one feedback entry: a thumbs verdict plus an optional report reason and details.
 */
package app.data.range

data class FeedbackDto(
    val feedbackId: Int,
    val thumbsUp: Boolean,
    val reportReason: String?,
    val otherReasonDetails: String?
)
