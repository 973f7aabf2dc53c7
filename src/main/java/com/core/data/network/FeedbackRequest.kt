package com.core.data.network

import androidx.annotation.Keep
import app.auth.FeedbackRating
import com.google.gson.annotations.SerializedName

/**
 * The body of POST /submit-feedback for every remote service. The reasons are sent only when the
 * user gave a thumbs down; otherReasonDetails only with FeedbackRating.OTHER.
 */
@Keep
data class FeedbackRequest(
    @SerializedName("task_id")
    val taskId: String,
    @SerializedName("thumbs_up")
    val thumbsUp: Boolean,
    @SerializedName("report_reason")
    val reportReason: FeedbackRating? = null,
    @SerializedName("other_reason_details")
    val otherReasonDetails: String? = null
)
