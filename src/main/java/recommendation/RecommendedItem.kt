package recommendation

/**
 * One row of `user_recommendations`: an entity recommended to the user and its score (higher
 * first).
 */
data class RecommendedItem(
    val recommendedEntityId: Int,
    val score: Float,
)
