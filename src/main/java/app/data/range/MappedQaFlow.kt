package app.data.range

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The upstream values mapped by QaFlowMapper: mode 0 turns lists of stored questions into QaData
 * lists, any other mode a stored feedback into a FeedbackDto.
 */
class MappedQaFlow(
    private val upstream: Flow<Any?>,
    private val repository: FeedbackRepository,
    private val mode: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(QaFlowMapper(mode, collector, repository))
    }
}
