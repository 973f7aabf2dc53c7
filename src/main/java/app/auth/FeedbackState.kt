package app.auth

/**
 * The outcome of sending feedback to a remote service: Error or Result, each with the text to
 * show, or LoadingResult while the request runs.
 */
sealed class FeedbackState

/**
 * The feedback request is still running.
 */
object LoadingResult : FeedbackState()

typealias ErrorResult = Error

typealias MessageResult = Result
