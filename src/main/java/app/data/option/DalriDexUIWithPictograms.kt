/*
 * Carries one classified image result with its entities, feedback and pictograms.
 */
package app.data.option

import app.data.meta.ImageSource
import app.dalridex.UserFeedbackUI
import app.dalridex.EntityClassIdType
import app.dalridex.EntityClassificationUI

/**
 * state, message, improvementSuggestion and userFeedback may be null, and pictograms here is
 * read-only.
 */
data class DalriDexUIWithPictograms(val id: Long, val imageSource: ImageSource, val state: EntityClassIdType?, val message: String?, val improvementSuggestion: String?, val entities: List<EntityClassificationUI>, val createdAt: String, val userFeedback: UserFeedbackUI?, val isAdsShowed: Boolean, val pictograms: List<PictogramUI>)
