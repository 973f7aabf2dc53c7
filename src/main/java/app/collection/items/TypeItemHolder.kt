/*
 * Shows a label row pairing a localized string with the item's type, and attaches only a
 * long-press listener.
 */
package app.collection.items

import android.view.View
import android.widget.TextView
import app.collections.ui.CollectionLongClickListener
import com.app.R
import app.data.option.ItemWithPictograms as LibraryItemWithPictograms

class TypeItemHolder(
    val adapter: CollectionItemsAdapter,
    view: View
) : CollectionItemHolder(view) {

    private val typeLabelView = view.findViewById<TextView>(R.id.typeLabelTv)

    init {
        view.setOnLongClickListener(CollectionLongClickListener(adapter, this, 5))
    }

    override fun bind(item: LibraryItemWithPictograms) {
        // The type is written through its toString inside the "(type=...)" suffix after the remote
        // string.
        typeLabelView.text = "${adapter.remoteStrings.getString2(R.string.collection_item_type)} (type=${item.type})"
    }
}
