package app.data.photo

/**
 * One photo recognition (`photo_recognition` row): the photo, the state the service reported,
 * its task id and the answer. A new record holds only its creation time; id 0 lets SQLite assign it.
 */
data class DalriDex(
    val id: Long = 0,
    val imagePath: String? = null,
    val state: String? = null,
    val taskId: String? = null,
    val error: Boolean = false,
    val message: String? = null,
    val improvementSuggestion: String? = null,
    val createdAt: Long
)
