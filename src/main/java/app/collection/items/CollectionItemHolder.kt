package app.collection.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.option.ItemWithPictograms

/**
 * A row of one collection's items; CollectionItemsAdapter binds each row's item through [bind].
 */
abstract class CollectionItemHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: ItemWithPictograms)
}
