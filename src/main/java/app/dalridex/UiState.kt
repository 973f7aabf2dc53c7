package app.dalridex

/**
 * The state of a photo recognition screen; Error carries the text to show.
 */
sealed class UiState

typealias ErrorState = Error
