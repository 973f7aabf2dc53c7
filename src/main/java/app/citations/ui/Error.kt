/*
 * Failure UI state; StateObserver shows its message in errorText.
 */
package app.citations.ui

data class Error(val message: String) : UiState()
