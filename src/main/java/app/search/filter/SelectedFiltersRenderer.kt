package app.search.filter

import android.content.Context
import app.data.pair.FilterOperator
import app.data.pair.FilterValue
import app.data.pair.TextOperator
import com.app.R
import com.google.android.material.chip.Chip
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the filters set as chips in the panel's chip group, one per filter: the parameter's
 * title, then how the value compares and the value. A chip's close icon drops its filter.
 */
class SelectedFiltersRenderer(
    private val panel: FilterPanelView,
) : FlowCollector<List<FilterValue>> {

    override suspend fun emit(value: List<FilterValue>) {
        val group = panel.binding.chipGroup
        group.removeAllViews()
        for (filter in value) {
            val chip = Chip(group.context)
            chip.text = "${filter.parameter.title} ${operatorText(filter.operator, group.context)} ${valueText(filter.value)}"
            chip.isCloseIconVisible = true
            chip.setOnCloseIconClickListener {
                // With no view model attached, the chip stays.
                val selected = panel.filterPanelViewModel?.selectedFilters ?: return@setOnCloseIconClickListener
                selected.value = selected.value.filter { it.id != filter.id }
            }
            group.addView(chip)
        }
    }

    private fun operatorText(operator: Any, context: Context): String = when (operator) {
        FilterOperator.GREATER_THAN -> ">"
        FilterOperator.LESS_THAN -> "<"
        FilterOperator.EQUALS -> "="
        TextOperator.CONTAINS -> context.getString(R.string.filter_text_contains).lowercase()
        TextOperator.STARTS_WITH -> context.getString(R.string.filter_text_starts_with).lowercase()
        else -> ":"
    }

    private fun valueText(value: Any): String =
        if (value is List<*>) value.joinToString(", ") else value.toString()
}
