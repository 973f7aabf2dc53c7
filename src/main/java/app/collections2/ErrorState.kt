package app.collections2

/**
 * Rendered by fragment.showError with its message and buttonRetry flag.
 */
data class Error(val message: String, val buttonRetry: Boolean) : RecognitionState()
