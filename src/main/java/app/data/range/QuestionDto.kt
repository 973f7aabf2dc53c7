/*
 * Display form of a question whose date is already formatted as text. The task id, answer and
 * detail text may be null.
 */
package app.data.range

data class QuestionDto(
    val id: Int,
    val date: String,
    val question: String,
    val langId: Int,
    val taskId: String?,
    val answer: String?,
    val detailQuestion: String? = null
)
