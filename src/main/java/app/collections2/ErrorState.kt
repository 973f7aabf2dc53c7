/*
 * Recognition state holding an error message and whether a retry button shows.
 */
package app.collections2

data class ErrorState(val message: String, val buttonRetry: Boolean) : RecognitionState()
