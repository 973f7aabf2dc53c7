/*
 * Shows one sync state on the fragment's views. Loading shows only the spinner, success shows the
 * list updated through a diff, and idle shows the error view. It reads the binding, so it must run
 * while the view exists.
 */
package app.collection.adapter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import app.collections.ui.ItemsDiffCallback
import com.app.R

class UiStateRenderer (private val state: SyncState, private val fragment: RecognitionFragment) {
  fun render() {
    val b = checkNotNull(fragment.binding)
    when (state) {
        is SyncLoading -> {
            b.recycler.visibility = View.GONE
            b.emptyView.visibility = View.GONE
            b.errorView.visibility = View.GONE
            b.results.visibility = View.GONE
            b.loading.visibility = View.VISIBLE
        }
        is RecognitionSuccess -> {
            val list = state.titles
            b.loading.visibility = View.GONE
            b.emptyView.visibility = View.GONE
            b.errorView.visibility = View.GONE
            b.results.visibility = View.VISIBLE
            b.recycler.visibility = View.VISIBLE
            b.footer.visibility = View.VISIBLE
            val oldSize = fragment.listAdapter.items.size
            // The diff compares items by id against the adapter's current list, which must be read
            // before items is replaced.
            val diffCallback = ItemsDiffCallback(fragment.listAdapter.items, list) { it.id }
            val diff = DiffUtil.calculateDiff(diffCallback)
            fragment.listAdapter.items = list
            fragment.listAdapter.itemsHolder?.items = list
            // Updates are dispatched after the new list is set, so the adapter already reports the
            // new size.
            diff.dispatchUpdatesTo(fragment.listAdapter)
            // Scrolls to the top only when rows were added, for example going from 3 to 4 rows. A
            // removal or a same-size change keeps the position.
            val listGrew = fragment.listAdapter.items.size > oldSize
            if (listGrew) {
                b.recycler.scrollToPosition(0)
            }
            // An empty list keeps the recycler visible but shows the empty view and hides the
            // footer that was made visible above.
            if (list.isEmpty()) {
                b.emptyView.visibility = View.VISIBLE
                b.footer.visibility = View.GONE
                b.emptyText.text = fragment.getString(R.string.collection_empty)
            }
        }
        is SyncIdle -> {
            b.loading.visibility = View.GONE
            b.emptyView.visibility = View.GONE
            b.recycler.visibility = View.GONE
            b.results.visibility = View.GONE
            b.errorView.visibility = View.VISIBLE
        }
    }
}
}
