/*
 * Wraps a downstream collector and maps each database emission before forwarding it. The mode,
 * fixed at construction, decides the path: zero turns a list of questions into QaData through the
 * repository's mapper, and any other value turns a nullable Feedback into a FeedbackDto. Each emit
 * forwards exactly one mapped value.
 */
package app.data.range

import app.data.question.Feedback
import app.data.question.QuestionWithCitations
import kotlinx.coroutines.flow.FlowCollector

class QaFlowMapper(
    private val mode: Int,
    private val collector: FlowCollector<Any?>,
    private val repository: FeedbackRepository
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // mode 0 maps lists of questions, any other mode maps a single feedback
        if (mode != 0) {
            // A null feedback is forwarded as null rather than failing.
            val result = value as Feedback?
            val dto = result?.let { source ->
                FeedbackDto(
                    source.feedbackId,
                    source.thumbsUp,
                    source.reportReason,
                    source.otherReasonDetails
                )
            }
            this.collector.emit(dto)
            return
        }
        val items = value as List<QuestionWithCitations>
        // Items are mapped in order, and each one suspends while its citation titles are fetched.
        val mapped = items.map { item ->
            repository.errorMapper.mapToDto(item)
        }
        this.collector.emit(mapped)
    }
}
