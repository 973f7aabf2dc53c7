/*
 * Loaded UI state whose QaData StateObserver renders into the content views.
 */
package app.citations.ui

import app.data.range.QaData

data class Success(val qaData: QaData) : UiState()
