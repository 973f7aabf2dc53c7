package app.dalridex

/**
 * Error state
 */
data class Error(val message: String) : UiState()
