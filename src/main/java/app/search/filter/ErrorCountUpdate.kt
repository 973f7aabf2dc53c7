/*
 * Spends one fulltext use when full text is not allowed outright, persists the counters in the
 * background, and copies the new count into searchQueryState.
 */
package app.search.filter

import app.billing.PersistCountersCoroutine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun ErrorCountUpdate(presenter: SearchViewModel) {
    val settingsManager = presenter.preferencesHelper
    val uiStateFlow = presenter.searchQueryState

    if (settingsManager.isFullTextAllowed()) return

    val current = settingsManager.fulltextActiveCount

    if (current >= 0) {
        settingsManager.fulltextActiveCount = current - 1
        // Persistence is launched on the helper's scope and IO dispatcher and is not awaited, so
        // the state update below runs right away.
        settingsManager.scope.launch(settingsManager.ioDispatcher, block = PersistCountersCoroutine(settingsManager, null) as suspend CoroutineScope.() -> Unit)
    }

    val updatedCount = settingsManager.fulltextActiveCount
    // Example: a count of 0 becomes -1, so the filter is reset to not selected; a count of 2
    // becomes 1 and is copied as it is.
    if (updatedCount < 0) {
        uiStateFlow.update { currentState ->
            currentState.copy(
                fullTextActiveCountFromInstall = -1,
                filterFulltext = SelectionNotSelected.instance
            )
        }
    } else {
        uiStateFlow.update { currentState ->
            currentState.copy(fullTextActiveCountFromInstall = updatedCount)
        }
    }
}
