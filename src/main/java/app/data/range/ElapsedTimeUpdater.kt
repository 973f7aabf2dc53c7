/*
 * Inserts the domain-mapped item through feedbackSender and returns a copy whose question id is
 * the returned id.
 */
package app.data.range

class ElapsedTimeUpdater(
    private val repository: FeedbackRepository,
    private val item: QaData
) {
    suspend operator fun invoke(): QaData {
        val newId = repository.feedbackSender.insert(repository.errorMapper.mapToDomain(item))
        return item.copy(question = item.question.copy(id = newId.toInt()))

    }
}
