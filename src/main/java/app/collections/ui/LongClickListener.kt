package app.collections.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.collection.items.CollectionItemsAdapter
import com.app.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A long press on a row: a dialog offers "open" (which 0) and "remove" (which 1), handled by
 * DialogClickListener of the same [kind]. Kind 0 is a row of the collections list
 * (CollectionsAdapter); kinds 1 to 5 are the rows of one collection's items
 * (CollectionItemsAdapter).
 */
class LongClickListener(
    private val adapter: Any,
    private val holder: RecyclerView.ViewHolder,
    private val kind: Int
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val position = holder.bindingAdapterPosition
        // An unbound or removed row has no item to act on.
        if (position == RecyclerView.NO_POSITION) return false
        val item: Any = if (kind == 0) {
            (adapter as CollectionsAdapter).items[position]
        } else {
            (adapter as CollectionItemsAdapter).items[position]
        }
        val context = view.context
        MaterialAlertDialogBuilder(context)
            .setItems(
                arrayOf(context.getString(R.string.collection_action_open), context.getString(R.string.collection_action_remove)),
                DialogClickListener(adapter, item, holder, kind)
            )
            .show()
        return true
    }
}

/** The name the item holders use. */
typealias CollectionLongClickListener = LongClickListener
