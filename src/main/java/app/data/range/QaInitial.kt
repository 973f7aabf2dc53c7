package app.data.range

/**
 * Nothing asked yet: the state before askWithCitations or QAWithCitationsFlow emits.
 */
object QaInitial : QaState()
