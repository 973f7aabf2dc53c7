package app.search.filter

import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import kotlinx.coroutines.flow.collectLatest

suspend fun FilterPanelView.FilterEffectCollector() {
    // Returns at once if there is no view model.
    val events = filterPanelViewModel?.searchQueryFlow ?: return
    // A new event cancels a handleEvent still running for the previous one.
    events.collectLatest {
        handleEvent(it)
    }
}

/** Shows one query state on the panel (query text, the two chips). */
private suspend fun FilterPanelView.handleEvent(state: SearchQueryUiState) =
    (FilterStateRenderer(this, null) as suspend (SearchQueryUiState) -> Unit)(state)
