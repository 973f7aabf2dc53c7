package app.citations.ui

/**
 * What the question detail screen shows: LoadingState, then Success or Error.
 */
sealed class UiState

/**
 * The question is still loading.
 */
object LoadingState : UiState()

typealias SuccessState = Success
