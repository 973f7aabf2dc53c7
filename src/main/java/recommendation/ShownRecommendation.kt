package recommendation

/**
 * One row of `shown_recommendations`: an entity whose recommendation was shown, and when (epoch
 * millis; now unless given).
 */
data class ShownRecommendation(
    val entity: Int,
    val shownAt: Long = System.currentTimeMillis(),
)
