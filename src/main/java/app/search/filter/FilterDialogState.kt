package app.search.filter

import android.content.Context
import app.data.pair.FilterItem
import app.strings.LocalizedStrings

/**
 * What a text or list filter dialog works on: its parameter, the listener that takes the filter
 * value it makes and, for a list parameter, the options checked so far, in the order checked.
 */
class FilterDialogState(
    val context: Context,
    val parameter: FilterItem,
    val strings: LocalizedStrings,
    val listener: FilterPanelHandler,
) {
    val selected: LinkedHashSet<String> = LinkedHashSet()
}
