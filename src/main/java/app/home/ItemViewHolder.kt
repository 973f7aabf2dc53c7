/*
 * Holds a row's image and title views, registers the image view with the adapter's loadTarget, and
 * sends debounced row clicks to the adapter with the bound item.
 */
package app.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.setOnDebouncedClickListener

class ItemViewHolder(val owner: ItemAdapter, view: View) : RecyclerView.ViewHolder(view) {

    val imageView: ImageView = view.findViewById<ImageView>(2131363017).apply {
        owner.loadTarget.setView(this)
    }
    val titleView: TextView = view.findViewById(2131363018)

    init {
        // A click while the holder has no adapter position is ignored, so items is never indexed
        // with NO_POSITION.
        view.setOnDebouncedClickListener { bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { owner.onClick(owner.items[it]) } }
    }
}
