/*
 * Reply to submitFeedback; Gson reads the message key by field name.
 */
package com.core.data.repository.qa.network

import androidx.annotation.Keep

@Keep
data class FeedbackResponse(
    val message: String
)
