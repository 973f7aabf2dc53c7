package app.data.question

/** One citation of an answer (`citations` row): the cited article entity and the cited text. */
data class Citation(
    val id: Int = 0,
    val questionId: Int,
    val entityId: Int,
    val answer: String
)
