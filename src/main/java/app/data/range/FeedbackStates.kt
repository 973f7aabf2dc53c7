package app.data.range

/**
 * States of sending a rating (ErrorTypesDialogFlow): sending, accepted with the service's
 * message, or refused (ErrorFailure, the service's error text).
 */
object BlockContentLoader : FeedbackResult()

data class FeedbackSuccess(val message: String) : FeedbackResult()

typealias FeedbackError = ErrorFailure

// The name ErrorFailure gives the rating states.
typealias ComponentInjector = FeedbackResult
