/*
 * Inflates the collections list screen and checks that its list, toolbar and add button exist, in
 * that order. The fragment gets non-null views or an exception naming the first one missing.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.views.ViewFinder
import com.app.R
import com.core.ui.StateRecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Views of the collections list (fragment_collections): the list with its loading, error and
 * empty views, the toolbar and the button that makes a new collection.
 */
class CollectionsFragmentBinding(
    val root: FrameLayout,
    val recycler: StateRecyclerView,
    val toolbar: MaterialToolbar,
    val fab: FloatingActionButton
) {
    companion object {
        /** Inflates fragment_collections; throws naming the first view it lacks. */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CollectionsFragmentBinding {
            val view = inflater.inflate(R.layout.fragment_collections, parent, false)
            // Inflation itself never attaches the view; it is added by hand only when asked. With
            // a null parent, the request is ignored.
            if (attachToParent) parent?.addView(view)
            var missingId = R.id.collections_list
            val recycler = ViewFinder.findChildViewById(missingId, view) as StateRecyclerView?
            if (recycler != null) {
                missingId = R.id.collections_toolbar
                val toolbar = ViewFinder.findChildViewById(missingId, view) as MaterialToolbar?
                if (toolbar != null) {
                    missingId = R.id.collections_add
                    val fab = ViewFinder.findChildViewById(missingId, view) as FloatingActionButton?
                    if (fab != null) {
                        return CollectionsFragmentBinding(view as FrameLayout, recycler, toolbar, fab)
                    }
                }
            }
            // Reached on the first failed lookup, with missingId holding that view's id. For
            // example, it holds collections_toolbar when the list exists but the toolbar does not,
            // and getResourceName turns that id into its resource name.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
