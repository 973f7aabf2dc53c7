package app.data.event

/** One row of `content_interaction_stats`: how often and how far an entity was read. */
data class ContentStats(
    val entityId: Int,
    val readCount: Int,
    val avgReadingTime: Double,
    val avgReadPercentage: Double,
    val insertedAt: Long
)
