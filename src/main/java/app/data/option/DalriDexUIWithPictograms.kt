package app.data.option

import app.data.meta.ImageSource
import app.dalridex.UserFeedbackUI
import imaging.ImageUrlResolver

/**
 * state, message, improvementSuggestion and userFeedback may be null, and pictograms is a
 * read-only List rather than an ArrayList.
 */
data class DalriDexUIWithPictograms(val id: Long, val imageSource: ImageSource, val state: ImageUrlResolver?, val message: String?, val improvementSuggestion: String?, val entities: List<String>, val createdAt: String, val userFeedback: UserFeedbackUI?, val isAdsShowed: Boolean, val pictograms: List<PictogramUI>)
