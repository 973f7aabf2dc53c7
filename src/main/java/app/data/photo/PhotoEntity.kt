package app.data.photo

/**
 * A photo recognition joined with its best classification: the entity name and confidence are
 * null when nothing was classified.
 */
data class PhotoEntity(
    val id: Long,
    val imagePath: String?,
    val state: String?,
    val entityName: String?,
    val confidence: Float?,
    val createdAt: Long
)
