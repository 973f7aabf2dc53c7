/*
 * Hands each selected-filters emission to a renderer bound to this panel until the caller is
 * cancelled.
 */
package app.search.filter

import com.quararo.search.ui.widget.filter_panel.FilterPanelView

suspend fun FilterPanelView.FilterStateCollector() {
    val selectedFilters = filterPanelViewModel?.selectedFilters ?: return
    selectedFilters.collect(SelectedFiltersRenderer(this))
}
