package app.collections

import android.widget.CompoundButton
import app.search.filter.OptionsAdapter

/**
 * Kind 1: checking an option chip adds its option to the list filter's selection, unchecking
 * removes it.
 */
class OptionCheckListener(
    private val kind: Int,
    private val target: Any,
    private val option: String,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The list dialog hands the adapter a LinkedHashSet, so the selection can be changed in place.
        val selected = (target as OptionsAdapter).selectedItems as MutableSet<String>
        if (isChecked) {
            selected.add(option)
        } else {
            selected.remove(option)
        }
    }
}
