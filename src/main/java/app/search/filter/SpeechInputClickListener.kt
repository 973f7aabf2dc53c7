package app.search.filter

import android.view.View
import androidx.lifecycle.viewModelScope
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import kotlinx.coroutines.launch

/**
 * The query field's microphone icon (the panel's branch of FilterPanelClickListener): asks for
 * speech input and puts the recognised text into the query. A new tap cancels the previous
 * request, so at most one runs.
 */
class SpeechInputClickListener(
    private val panel: FilterPanelView,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // With no view model attached, the click does nothing.
        val viewModel = panel.filterPanelViewModel ?: return
        viewModel.job?.cancel(null)
        viewModel.job = viewModel.viewModelScope.launch { SpeechRecognitionRunner(viewModel)() }
    }
}
