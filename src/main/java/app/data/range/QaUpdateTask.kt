package app.data.range

import app.data.question.FetchQuestionSuspend

internal class QaUpdateTask(
    private val repository: FeedbackRepository,
    private val qaData: QaData
) {
    suspend fun run() {
        val dao = repository.feedbackSender
        // Mapping back parses the date string and uses the current time when parsing fails.
        val question = repository.errorMapper.mapToDomain(qaData)
        kotlin.jvm.internal.m_2.c0(dao.database) {
            FetchQuestionSuspend(dao, question)
        }
    }
}
