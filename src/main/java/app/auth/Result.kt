/*
 * Defines a second FeedbackState subtype, also holding one message string, compared by value.
 */
package app.auth

data class Result(val message: String) : FeedbackState()
