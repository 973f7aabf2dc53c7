/*
 * Emits the loading state into a UI-state flow collector.
 */
package app.article

import app.dialogs.LoadingState
import app.dialogs.UiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitIdleStateCoroutine(collector: FlowCollector<in UiState>) {
    collector.emit(LoadingState)
}
