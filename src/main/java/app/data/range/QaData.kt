package app.data.range

import app.citations.Tag

/**
 * Bundles a question with its citations, an example flag and tags. The flag defaults to false and
 * the tags to empty.
 */
data class QaData(
    val question: QuestionDto,
    val citations: List<CitationDto>,
    val isExample: Boolean = false,
    val tags: List<Tag> = emptyList()
)
