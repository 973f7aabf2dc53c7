package app.data.range

/**
 * States of one question asked through askWithCitations: loading, the task created on the
 * service, the answer with its citations, or the error message.
 */
sealed class QaState

object QaLoading : QaState()

data class QaTaskCreated(val taskId: String) : QaState()

data class QaAnswer(val answer: String, val citations: List<CitationDto>) : QaState()

data class QaError(val message: String) : QaState()
