/*
 * A question with its citations, an example flag and pictogram int arrays.
 */
package app.data.pair

import app.data.range.QuestionDto
import app.data.range.CitationDto

data class QADataWithPictograms(

    val question: QuestionDto,
    val citations: List<CitationDto>,
    val isExample: Boolean,
    val pictograms: ArrayList<IntArray>
)
