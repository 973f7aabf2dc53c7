package app.flow.bool

import app.data.pair.QAData

/**
 * What the Q&A list shows: loading (AdBanner), the loaded entries (ServiceLoaded) or the error
 * panel (ServiceEmpty).
 */
sealed interface QaUiState

/** Still loading. */
object AdBanner : QaUiState

/** The stored entries, newest state of the list. */
data class ServiceLoaded(val items: List<QAData>) : QaUiState

/** Loading failed. */
object ServiceEmpty : QaUiState
