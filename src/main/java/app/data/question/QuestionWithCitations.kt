package app.data.question

/** A question with the citations of its answer. */
data class QuestionWithCitations(
    val question: Question,
    val citations: List<Citation>
)
