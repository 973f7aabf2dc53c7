/*
 * Reply model for submitFeedback; with no SerializedName, Gson matches the JSON key message.
 */
package com.sylerel.medical.app.ui.features.qa_service.network

import androidx.annotation.Keep

@Keep
data class FeedbackResponse(val message: String)
