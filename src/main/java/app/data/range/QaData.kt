package app.data.range

/**
 * The isExample flag defaults to false, and mapToDto never sets it.
 */
data class QaData(
    val question: QuestionDto,
    val citations: List<CitationDto>,
    val isExample: Boolean = false
)
