package app.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.collection.items.CollectionItemsAdapter

/**
 * A tap on a row of one collection's items: opens the row's item through the adapter's item
 * action. [code] tells the holder layouts apart (17, 18 and 20 PictogramTextItemHolder, 19
 * PictogramItemHolder); every code does the same.
 */
class ItemActionClickListener(
    private val code: Int,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: CollectionItemsAdapter
) : (View) -> Unit {

    override fun invoke(view: View) {
        val position = holder.bindingAdapterPosition
        // A row being removed or not yet bound has no item.
        if (position == RecyclerView.NO_POSITION) return
        adapter.itemActionListener.invoke(adapter.items[position])
    }
}
