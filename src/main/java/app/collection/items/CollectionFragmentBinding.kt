package app.collection.items

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.views.ViewFinder
import com.app.R
import com.core.ui.StateRecyclerView
import com.google.android.material.appbar.MaterialToolbar

/**
 * Views of the one-collection screen (fragment_collection_items): the items with their loading,
 * error and empty views, and the toolbar showing the collection's name.
 */
class CollectionFragmentBinding(
    val root: FrameLayout,
    val stateView: StateRecyclerView,
    val toolbar: MaterialToolbar
) {
    companion object {
        /** Inflates fragment_collection_items; throws naming the first view it lacks. */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): CollectionFragmentBinding {
            val view = inflater.inflate(R.layout.fragment_collection_items, parent, false)
            var missingId = R.id.collection_items_list
            val stateView = ViewFinder.findChildViewById(missingId, view) as StateRecyclerView?
            if (stateView != null) {
                missingId = R.id.collection_items_toolbar
                val toolbar = ViewFinder.findChildViewById(missingId, view) as MaterialToolbar?
                if (toolbar != null) {
                    return CollectionFragmentBinding(view as FrameLayout, stateView, toolbar)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
