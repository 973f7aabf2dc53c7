package app.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.core.ui.StateRecyclerView
import com.app.R

/**
 * Views of the search tab's layout (fragment_search): the filter panel above the result list.
 */
class FragmentSearchBinding(
    val rootView: View,
    val filterPanel: View,
    val resultsList: StateRecyclerView,
) {
    fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates fragment_search without attaching it to the parent; a missing view fails here,
         * with its resource name.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentSearchBinding {
            val root = inflater.inflate(R.layout.fragment_search, parent, false)
            val filterPanel = root.findViewById<View>(R.id.search_filter_panel)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.search_filter_panel))
            val resultsList = root.findViewById<StateRecyclerView>(R.id.search_results_list)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.search_results_list))
            return FragmentSearchBinding(root, filterPanel, resultsList)
        }
    }
}
