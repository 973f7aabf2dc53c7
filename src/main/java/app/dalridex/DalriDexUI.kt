/*
 * Immutable screen model of one record: its state, messages, classified entities, optional user
 * feedback and whether ads were shown.
 */
package app.dalridex

import app.data.meta.ImageSource

data class DalriDexUI(
    val id: Long,
    val imageSource: ImageSource,
    val state: EntityClassIdType?,
    val message: String?,
    val improvementSuggestion: String?,
    val entities: List<EntityClassificationUI>,
    val createdAt: String,
    val userFeedback: UserFeedbackUI?,
    val isAdsShowed: Boolean
)
