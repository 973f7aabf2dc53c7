/*
 * Routes TextWatcher callbacks by kind to one of three handler sets, each casting target to the
 * type that kind expects. Kind 0 filters target's filterable once editing finishes. Kind 1 passes
 * every change to the filter panel's view model as query text. Any other kind filters an
 * OptionsAdapter's options and redraws its RecyclerView after each edit. Handlers that a kind does
 * not use are left empty.
 */
package com.appodeal.ads.utils.debug

import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.RecyclerView
import com.quararo.search.ui.widget.filter_panel.FilterPanelView
import com.google.android.material.datepicker.i_2
import app.search.filter.OptionsAdapter
import searchfilter.QueryMatcher
import app.util.buffer.EmptyArray

// kind selects which text field this watcher serves.
class FilterTextWatcher(val target: Any, val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            0 -> {
                handleBeforeChangeFilterable(start, count, after, s)
            }
            1 -> {
                handleBeforeChangeFilterPanel(start, count, after, s)
            }
            else -> {
                handleBeforeChangeFallback(start, count, after, s)
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
                handleChangeFilterable(start, before, count, s)
            }
            1 -> {
                handleChangeFilterPanel(start, before, count, s)
            }
            else -> {
                handleChangeFallback(start, before, count, s)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                handleAfterChangeFilterable(s)
            }
            1 -> {
                handleAfterChangeFilterPanel(s)
            }
            else -> {
                handleAfterChangeFallback(s)
            }
        }
    }

    private fun handleBeforeChangeFilterable(start: Int, count: Int, after: Int, s: CharSequence?) {
    }

    private fun handleBeforeChangeFilterPanel(start: Int, count: Int, after: Int, s: CharSequence?) {
    }

    private fun handleBeforeChangeFallback(start: Int, count: Int, after: Int, s: CharSequence?) {
    }

    private fun handleChangeFilterable(start: Int, before: Int, count: Int, s: CharSequence?) {
    }

    private fun handleChangeFilterPanel(start: Int, before: Int, count: Int, s: CharSequence?) {
        // For kind 1, target must be a FilterPanelView. If its view model is null, the text is not
        // passed on.
        val filterPanelViewModel = (target as FilterPanelView).filterPanelViewModel
        // Null text is sent as an empty query, so clearing the field resets the query.
        filterPanelViewModel?.setQueryText(s?.toString() ?: "")
    }

    private fun handleChangeFallback(start: Int, before: Int, count: Int, s: CharSequence?) {
    }

    private fun handleAfterChangeFilterable(s: Editable?) {
        (target as SearchFilterHolder).filterable.filter(s.toString())
    }

    private fun handleAfterChangeFilterPanel(s: Editable?) {
    }

    private fun handleAfterChangeFallback(s: Editable?) {
        val recyclerView = (target as i_2).a as RecyclerView
        // If the RecyclerView has no OptionsAdapter, the watcher returns and leaves the list
        // unchanged.
        val adapter = recyclerView.adapter as? OptionsAdapter ?: return
        
        val query = s?.toString() ?: ""
        val currentOptions = adapter.currentOptions
        
        // An empty query shows all current options and skips matching.
        val filteredOptions = if (query.isEmpty()) {
            currentOptions
        } else {
            filterOptions(currentOptions, QueryMatcher(query, 0))
        }
        
        // The full dataset is refreshed because filtering can add or remove rows at any position.
        adapter.visibleOptions = filteredOptions
        adapter.notifyDataSetChanged()
    }

    // Returns the same array when every option matches and the shared empty array when none do.
    private fun filterOptions(options: Array<Any?>, matcher: QueryMatcher): Array<Any?> {
        if (options.isEmpty()) return options
        // The matcher receives both the index and the option, and its result is cast to Boolean.
        // For example, if 2 of 5 options match, a new 2-element array is built.
        val matches = options.filterIndexed { index, option -> matcher.invoke(index, option) as Boolean }
        return when (matches.size) {
            0 -> EmptyArray.EMPTY
            options.size -> options
            else -> matches.toTypedArray()
        }
    }
}
