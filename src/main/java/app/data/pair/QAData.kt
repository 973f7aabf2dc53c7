package app.data.pair

import app.data.range.CitationDto
import app.data.range.QuestionDto

/**
 * A stored question with its answer's citations, whether it is an example entry, and the
 * pictograms (with their collections) attached to it.
 */
data class QAData(
    val question: QuestionDto,
    val answerList: List<CitationDto>,
    val entry: Boolean,
    val pairs: List<PictogramIconWithCollectionName>,
)
