/*
 * Holds the views of one collection row, looked up by id in the inflated layout, together with the
 * item last bound to it.
 */
package app.entities

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.setOnDebouncedClickListener
import app.data.option.TitleArticleWithPictograms
import com.quararo.collection.ui.view.CollectionPictogramsBar

class CollectionItemViewHolder(
    val adapter: CollectionAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(2131361927)
    val iconView: ImageView = view.findViewById(2131361926)
    val pictogramsBar: CollectionPictogramsBar =
        view.findViewById(2131362087)
    /**
     * Set by the adapter on each bind; it is null before the first bind or for a placeholder row,
     * and then taps do nothing.
     */
    var item: TitleArticleWithPictograms? = null

    /**
     * A (debounced) tap on the item view passes the bound item to the adapter's onItemClick.
     */
    init {
        view.setOnDebouncedClickListener {
            // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no longer
            // bound to the adapter.
            item?.let { adapter.onItemClick(bindingAdapterPosition, it) }
        }
    }
}
