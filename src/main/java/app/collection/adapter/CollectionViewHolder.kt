/*
 * Looks up a row's views once per holder and wires debounced clicks. The whole row triggers
 * ClickHandler kind 0 and the tap_area view triggers kind 1, and both resolve the item from
 * bindingAdapterPosition at click time.
 */
package app.collection.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararo.collection.ui.view.CollectionPictogramsBar
import app.ui.click.setOnDebouncedClickListener
import com.app.R

internal class CollectionViewHolder(
    val adapter: CollectionAdapter,
    view: View,
) : RecyclerView.ViewHolder(view) {
    /**
     * Each new icon view is registered with the adapter's layoutConfig.
     */
    val icon: ImageView = view.findViewById<ImageView>(R.id.icon).also { adapter.layoutConfig.setView(it) }
    val title: TextView = view.findViewById(R.id.title)
    val subtitle: TextView = view.findViewById(R.id.subtitle)
    val pictograms: CollectionPictogramsBar = view.findViewById(R.id.pictograms_bar)

    init {
        view.setOnDebouncedClickListener(ClickHandler(0, this, adapter))
        view.findViewById<View>(R.id.tap_area).setOnDebouncedClickListener(ClickHandler(1, this, adapter))
    }
}
