/*
 * Defines a FeedbackState subtype holding a single message string, compared by value.
 */
package app.auth

data class Error(val message: String) : FeedbackState()
