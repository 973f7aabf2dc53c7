package app.data.range

/**
 * States of one question asked through askWithCitations or QAWithCitationsFlow: loading, the task
 * created on the service, the answer with its citations, a result message or the error message
 * (ErrorState).
 */
sealed class QaState

object QaLoading : QaState()

data class QaTaskCreated(val taskId: String) : QaState()

data class QaAnswer(val answer: String, val citations: List<CitationDto>) : QaState()

typealias QaError = ErrorState

// The names QAWithCitationsFlow, ErrorState and ResultState give these states.
typealias ArticleBlocksLoader = QaState
typealias LoadingState = QaLoading
typealias TaskCreated = QaTaskCreated
typealias CitedAnswer = QaAnswer
