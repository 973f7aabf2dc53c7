/*
 * Shows string options as checkable chips in a RecyclerView and checks those whose text is in
 * selectedItems. The list shows displayedOptions, which starts as the whole options array. On each
 * bind, a chip gets an OptionCheckListener that holds the adapter and that row's option text.
 */
package app.search.filter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.collections.OptionCheckListener
import widgets.OptionItemLayout as CheckableChip

internal class OptionsAdapter(options: Array<Any>, selectedItems: Set<String>) : RecyclerView.Adapter<FilterItemViewHolder>() {
    val options: Array<Any>

    val selectedItems: Set<String>

    // Options currently shown; starts as the full list
    var displayedOptions: Array<Any>

    init {
        this.options = options
        this.selectedItems = selectedItems
        this.displayedOptions = options
    }

    override fun getItemCount(): Int {
        return displayedOptions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemViewHolder {
        val chip = CheckableChip(parent.getContext(), null)
        // Padding values are raw pixels, not dp.
        chip.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        chip.setPadding(32, 16, 32, 16)
        return FilterItemViewHolder(this, chip)
    }

    override fun onBindViewHolder(holder: FilterItemViewHolder, position: Int) {
        // Every shown entry is cast to String, so the options array must hold only strings.
        val option = displayedOptions.get(index = position) as String
        val chip = holder.binding
        chip.setText(option)
        val adapter = holder.owner
        // The old listener is removed before setChecked. Otherwise, restoring the checked state of
        // a recycled chip would fire the listener of the option it showed before and change the
        // wrong selection.
        chip.setOnCheckedChangeListener(null)
        chip.setChecked(adapter.selectedItems.contains(option))
        chip.setOnCheckedChangeListener(OptionCheckListener(1, adapter, option))
    }
}
