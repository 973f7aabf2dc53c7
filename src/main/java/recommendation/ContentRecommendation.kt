package recommendation

/**
 * One row of `content_recommendations`: an entity recommended beside another one, its score and
 * when it was stored (epoch millis).
 */
data class ContentRecommendation(
    val entityId: Int,
    val recommendedEntityId: Int,
    val score: Float,
    val updatedAt: Long,
)
