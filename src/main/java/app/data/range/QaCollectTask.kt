/*
 * Loads one question and its citations from the database and maps them into a QaData object.
 */
package app.data.range

import app.data.question.QuestionQueryReader
import app.data.question.QuestionWithCitations

internal class QaCollectTask(
    private val repository: FeedbackRepository,
    private val questionId: Int
) {
    suspend fun run(): QaData {
        val dao = repository.feedbackSender
        val reader = QuestionQueryReader(questionId, 0, dao)
        // The reader runs as a read-only transaction through Room's suspending helper, and its
        // result is cast to QuestionWithCitations.
        val result = androidx.room.util.performSuspending(dao.database, true, true, reader)
                as QuestionWithCitations

        return repository.errorMapper.mapToDto(result)
    }
}
