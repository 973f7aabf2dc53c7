package app.search.filter

import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import kotlinx.coroutines.flow.collectLatest

suspend fun FilterPanelView.FilterEffectCollector() {
    // Returns at once if there is no view model.
    val events = filterPanelViewModel?.events ?: return
    // A new event cancels a handleEvent still running for the previous one.
    events.collectLatest {
        handleEvent(it)
    }
}
