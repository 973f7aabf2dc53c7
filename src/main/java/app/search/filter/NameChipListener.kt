package app.search.filter

import android.widget.CompoundButton
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import kotlinx.coroutines.flow.update

/**
 * The "by name" chip: checking or unchecking it selects or clears the search by name. One of the
 * two search kinds stays selected, so the chip can't be unchecked while full text is not selected.
 */
class NameChipListener(
    private val panel: FilterPanelView,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // With no view model attached, the tap changes only the chip.
        val viewModel = panel.filterPanelViewModel ?: return
        if (!isChecked && viewModel.searchQueryState.value.filterFulltext !is SelectionIsSelected) {
            button.isChecked = true
            return
        }
        viewModel.searchQueryState.update {
            it.copy(filterName = if (isChecked) ChipIsSelected.instance else ChipNotSelected.instance)
        }
    }
}
