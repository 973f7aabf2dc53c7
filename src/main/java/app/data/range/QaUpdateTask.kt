/*
 * Maps a QaData back to entities and writes its question inside a write transaction.
 */
package app.data.range

import app.data.question.ConnectionAction

internal class QaUpdateTask(
    private val repository: FeedbackRepository,
    private val qaData: QaData
) {
    suspend fun run() {
        val dao = repository.feedbackSender
        val question = repository.errorMapper.mapToDomain(qaData)
        androidx.room.util.performSuspending(dao.database, false, true) {
            // Only the question entity is passed to ConnectionAction.
            ConnectionAction(dao, question.question, 0).invoke(it)
        }
    }
}
