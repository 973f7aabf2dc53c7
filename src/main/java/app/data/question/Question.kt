/*
 * One question record; its task id and answer may be null.
 */
package app.data.question

import java.util.Date

data class Question(
    val id: Int,
    val date: Date,
    val question: String,
    val langId: Int,
    val taskId: String?,
    val answer: String?,
)
