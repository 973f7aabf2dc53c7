package app.search.filter

import com.quararo.search.ui.widget.filter_panel.FilterPanelView

suspend fun FilterPanelView.FilterStateCollector() {
    // Returns at once if there is no view model.
    val searchQuery = filterPanelViewModel?.searchQueryFlow ?: return
    val render = FilterStateRenderer(this, null) as suspend (SearchQueryUiState) -> Unit
    // Suspends until the flow ends or the caller is cancelled.
    searchQuery.collect { render(it) }
}
