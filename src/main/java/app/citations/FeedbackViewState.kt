package app.citations

import app.data.range.QaInitial
import app.data.range.QaState

/**
 * The answer's loading state shown by the ask screen (AddQuestionViewModel.loadingState): the
 * repository's QaState, QaInitial before anything was asked.
 */
typealias FeedbackViewState = QaState

typealias FeedbackIdle = QaInitial
