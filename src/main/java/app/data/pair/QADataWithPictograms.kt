package app.data.pair

import app.data.range.QuestionDto

/**
 * Equality compares pictograms as IntArray, by reference, not by contents.
 */
data class QADataWithPictograms(

    val question: QuestionDto,
    val citations: List<Citation>,
    val isExample: Boolean,
    val pictograms: ArrayList<IntArray>
)
