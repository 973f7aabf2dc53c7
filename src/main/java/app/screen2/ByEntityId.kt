package app.screen2

/**
 * Opens the article of an entity, passed as detail_by_entity_id; fromRecommendation tells whether
 * it was opened from a recommendation.
 */
data class ByEntityId(
    val entityId: Int,
    val fromRecommendation: Boolean,
) : ScreenParams()
